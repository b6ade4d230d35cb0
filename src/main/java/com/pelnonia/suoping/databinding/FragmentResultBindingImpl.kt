/*
 * Binds the result screen's views to a ResultFragment and a ResultViewModel by tracking dirty
 * bits. Setters and LiveData change callbacks each OR a bit into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and refreshes only the view
 * groups whose mask matches. The fragment supplies three click listeners. The view model's
 * isFromMine LiveData drives the bottom title, the top button icon and a frame's visibility. Its
 * record LiveData drives the two images, the text and which of three sections is shown.
 */
package com.pelnonia.suoping.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import adapter.BindingAdapters
import com.bumptech.glide.Glide
import com.pelnonia.suoping.R
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.module.code.ResultFragment
import com.pelnonia.suoping.module.code.ResultViewModel
import util.StringUtils

class FragmentResultBindingImpl : FragmentResultBinding {

    companion object {
        @Nullable
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        @Nullable
        private val sViewsWithIds: SparseIntArray? = null
    }

    // views
    @NonNull
    private val mboundView0: FrameLayout
    @NonNull
    private val mboundView1: ImageView
    @NonNull
    private val mboundView2: TextView
    @NonNull
    private val mboundView3: ImageView
    @NonNull
    private val mboundView5: FrameLayout
    @NonNull
    private val mboundView6: TextView
    @NonNull
    private val mboundView7: LinearLayout
    @NonNull
    private val mboundView9: TextView
    // listeners
    private var mPageOnClickBackAndroidViewViewOnClickListener: ResultCloseClick?
    private var mPageOnClickPreviewAndroidViewViewOnClickListener: ResultPreviewClick?
    private var mPageOnClickTopBtnAndroidViewViewOnClickListener: ResultSaveClick?
    private var mDirtyFlags: Long = -1

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds)
    )

    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(bindingComponent, root, 2, bindings[8] as ImageView, bindings[4] as ImageView) {
        mPageOnClickBackAndroidViewViewOnClickListener = null
        mPageOnClickPreviewAndroidViewViewOnClickListener = null
        mPageOnClickTopBtnAndroidViewViewOnClickListener = null
        mDirtyFlags = -1
        // Tags used while mapping the layout are cleared once each view has been captured.
        ivPicture.setTag(null)
        ivQcCode.setTag(null)
        mboundView0 = bindings[0] as FrameLayout
        mboundView0.setTag(null)
        mboundView1 = bindings[1] as ImageView
        mboundView1.setTag(null)
        mboundView2 = bindings[2] as TextView
        mboundView2.setTag(null)
        mboundView3 = bindings[3] as ImageView
        mboundView3.setTag(null)
        mboundView5 = bindings[5] as FrameLayout
        mboundView5.setTag(null)
        mboundView6 = bindings[6] as TextView
        mboundView6.setTag(null)
        mboundView7 = bindings[7] as LinearLayout
        mboundView7.setTag(null)
        mboundView9 = bindings[9] as TextView
        mboundView9.setTag(null)
        setRootTag(root)
        // Without this, the views would stay empty until a variable or LiveData changed.
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x10 is part of every mask tested in executeBindings, so one invalidate refreshes
            // all view groups.
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        // localFieldId matches the slot used with updateLiveDataRegistration: 0 for isFromMine, 1
        // for record. Returning true tells the framework that a rebind is needed.
        when (localFieldId) {
            0 -> return onChangeViewModelMIsFromMine(
                observable as MutableLiveData<Boolean>?,
                fieldId
            )
            1 -> return onChangeViewModelMRecord(
                observable as MutableLiveData<CodeRecord>?,
                fieldId
            )
        }
        return false
    }

    private fun onChangeViewModelMIsFromMine(
        ViewModelMIsFromMine: MutableLiveData<Boolean>?,
        fieldId: Int
    ): Boolean {
        // Only fieldId 0 marks the flag; any other id returns false.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelMRecord(
        ViewModelMRecord: MutableLiveData<CodeRecord>?,
        fieldId: Int
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Id 2 sets the page and id 5 the view model, matching the ids passed to
        // notifyPropertyChanged in those setters. Any other id returns false, so the caller knows
        // it was not handled.
        when (variableId) {
            2 -> {
                setPage(variable as ResultFragment?)
            }
            5 -> {
                setViewModel(variable as ResultViewModel?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    override fun setPage(Page: ResultFragment?) {
        this.mPage = Page
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(2)
        // Only the click listeners depend on the page, so setting it refreshes only the 0x14
        // group.
        super.requestRebind()
    }

    override fun setViewModel(viewModel: ResultViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            // 0x8 is in both the 0x19 and 0x1a masks, so a new view model re-reads and
            // re-registers both LiveData fields.
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // Reading and zeroing the flags together means any change that arrives during this pass
        // sets new bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val pagePageLocal = mPage
        val viewModelLocal = mViewModel
        var backClickListener: ResultCloseClick? = null
        var previewClickListener: ResultPreviewClick? = null
        var topBtnClickListener: ResultSaveClick? = null
        // Listener objects are created once and reused; each pass only points them at the current
        // fragment. If the page is null they stay null here, and the later setOnClickListener
        // calls clear the clicks.
        if (dirtyFlags and 0x14L != 0L && pagePageLocal != null) {
            backClickListener = mPageOnClickBackAndroidViewViewOnClickListener
            if (backClickListener == null) {
                backClickListener = ResultCloseClick()
                mPageOnClickBackAndroidViewViewOnClickListener = backClickListener
            }
            backClickListener.fragment = pagePageLocal

            previewClickListener = mPageOnClickPreviewAndroidViewViewOnClickListener
            if (previewClickListener == null) {
                previewClickListener = ResultPreviewClick()
                mPageOnClickPreviewAndroidViewViewOnClickListener = previewClickListener
            }
            previewClickListener.fragment = pagePageLocal

            topBtnClickListener = mPageOnClickTopBtnAndroidViewViewOnClickListener
            if (topBtnClickListener == null) {
                topBtnClickListener = ResultSaveClick()
                mPageOnClickTopBtnAndroidViewViewOnClickListener = topBtnClickListener
            }
            topBtnClickListener.fragment = pagePageLocal
        }
        var topBtnDrawable: Drawable? = null
        var picturePath: String? = null
        var qrCodePath: String? = null
        var contentText: String? = null
        var showContent = false
        var bottomTitle: String? = null
        var showTitle = false
        var showTypeOneLayout = false
        var title: String? = null
        var viewModelIsFromMineValue = false
        if (dirtyFlags and 0x1bL != 0L) {
            if (dirtyFlags and 0x19L != 0L) {
                val isFromMineLiveData = viewModelLocal?.isFromMine
                // Registering in slot 0 makes later changes to this LiveData arrive through
                // onFieldChange as localFieldId 0.
                updateLiveDataRegistration(0, isFromMineLiveData)
                // safeUnbox turns a null view model, LiveData or value into false, so the
                // not-from-mine branch is the default.
                viewModelIsFromMineValue = ViewDataBinding.safeUnbox(isFromMineLiveData?.value)
                if (dirtyFlags and 0x19L != 0L) {
                    dirtyFlags = dirtyFlags or if (viewModelIsFromMineValue) 0x140L else 0xa0L
                }
                // The top button shows del_ic when isFromMine is true and save_ic otherwise.
                topBtnDrawable = AppCompatResources.getDrawable(
                    mboundView3.context,
                    if (viewModelIsFromMineValue) R.drawable.del_ic else R.drawable.save_ic
                )
                bottomTitle = if (viewModelIsFromMineValue) {
                    "\u6211\u7684\u751f\u6210"
                } else {
                    "\u751f\u6210\u7ed3\u679c"
                }
            }
            if (dirtyFlags and 0x1aL != 0L) {
                val recordLiveData = viewModelLocal?.record
                updateLiveDataRegistration(1, recordLiveData)
                // A null record leaves every field null; type then unboxes to 0, so the title
                // branch is chosen with a null title.
                val record = recordLiveData?.value
                var type: Int? = null
                var content: String? = null
                if (record != null) {
                    picturePath = record.picturePath
                    type = record.type
                    title = record.title
                    content = record.content
                    qrCodePath = record.qrCodePath
                }
                val recordType = ViewDataBinding.safeUnbox(type)
                contentText = StringUtils.concat("\u6587\u5b57\u5185\u5bb9\uff1a\n", content)
                // Exactly one of the three sections is visible for types 0, 1 and 2. For example,
                // type 2 shows only the content text, and any other type hides all three.
                showContent = recordType == 2
                showTitle = recordType == 0
                showTypeOneLayout = recordType == 1
            }
        }
        // Record-driven views update when the record or view model has changed, or on a full
        // invalidate.
        if (dirtyFlags and 0x1aL != 0L) {
            BindingAdapters.loadImage(ivPicture, picturePath)
            BindingAdapters.loadImage(ivQcCode, qrCodePath)
            TextViewBindingAdapter.setText(mboundView6, title)
            BindingAdapters.visibleGone(mboundView6, showTitle)
            BindingAdapters.visibleGone(mboundView7, showTypeOneLayout)
            TextViewBindingAdapter.setText(mboundView9, contentText)
            BindingAdapters.visibleGone(mboundView9, showContent)
        }
        if (dirtyFlags and 0x14L != 0L) {
            mboundView1.setOnClickListener(backClickListener)
            mboundView3.setOnClickListener(topBtnClickListener)
            ivPicture.setOnClickListener(previewClickListener)
        }
        // The bottom title, the top icon and mboundView5's visibility follow isFromMine;
        // mboundView5 is shown only when that value is true.
        if (dirtyFlags and 0x19L != 0L) {
            TextViewBindingAdapter.setText(mboundView2, bottomTitle)
            // The drawable is loaded into mboundView3 through Glide instead of being set directly.
            Glide.with(mboundView3).asDrawable().load(topBtnDrawable).into(mboundView3)
            BindingAdapters.visibleGone(mboundView5, viewModelIsFromMineValue)
        }
    }

}
