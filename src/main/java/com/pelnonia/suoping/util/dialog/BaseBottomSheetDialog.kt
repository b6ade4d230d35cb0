package com.pelnonia.suoping.util.dialog

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the bottom sheet dialogs. */
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment()
