package com.pelnonia.suoping.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.internal.e
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import com.qmuiteam.qmui.widget.dialog.k_2
import com.qmuiteam.qmui.widget.dialog.l_2
import com.qmuiteam.qmui.widget.dialog.m_2
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.pelnonia.suoping.module.code.CodeFragment
import com.pelnonia.suoping.module.code.PermissionCallback
import com.pelnonia.suoping.module.home.LockPermissionDialogHandler
import res.AttrResHelper
import skin.SkinHelper
import skin.SkinValueBuilder

/**
 * Handles the storage-permission entry in CodeFragment. `fragment` must be set before the first
 * click, or the lateinit read throws.
 */
class StoragePermissionClickListener : View.OnClickListener {
    lateinit var fragment: CodeFragment

    override fun onClick(v: View) {
        fragment.apply {
            val context = requireContext()
            // The three media permissions are checked and requested as one group, never one at a
            // time.
            val permissions = listOf(
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO"
            )
            val onGranted = PermissionCallback(this)
            val onDenied = LockPermissionDialogHandler(1, permissions, context)
            val message = "存储权限说明：\n添加图片需要申请存储权限，访问您的手机图片并保存至app中，拒绝后将无法使用此功能"
            if (XXPermissions.isGranted(context, permissions)) {
                // When they are already held, no dialog is built and no request is made. The
                // granted callback runs at once.
                onGranted.invoke(permissions.toMutableList(), true)
            } else {
                // Explanation dialog shown at the top while the permission request is pending
                val builder = k_2()
                // The action list starts empty, so the size > 0 branch below is skipped and the
                // dialog gets a title only, with no action row.
                builder.f = ArrayList()
                // 0.75 is the value later given to setMaxPercent. rootLayout.u is set to the same
                // number.
                builder.g = 0.75f
                builder.a = context
                builder.c = message + context.getString(R.string.qmui_tool_fixellipsize)
                val dialog = QMUIDialog(builder.a, R.style.QMUI_Dialog)
                // These cancel flags are overridden just before show(), so they are not what the
                // user gets.
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                builder.b = dialog
                val dialogContext = dialog.context
                val dialogView = QMUIDialogView(dialogContext)
                dialogView.background = AttrResHelper.getAttrDrawable(R.attr.qmui_skin_support_dialog_bg, dialogContext)
                dialogView.setRadius(AttrResHelper.getAttrDimen(R.attr.qmui_dialog_radius, dialogContext))
                // Each acquire is paired with a release after setSkinValue has consumed the
                // values. The same pattern repeats for the title and the action container.
                val backgroundSkin = SkinValueBuilder.acquire()
                backgroundSkin.background(R.attr.qmui_skin_support_dialog_bg)
                SkinHelper.setSkinValue(dialogView, backgroundSkin)
                SkinValueBuilder.release(backgroundSkin)
                builder.e = dialogView
                val contentView = builder.e
                // -2 is WRAP_CONTENT for both width and height.
                val contentParams = FrameLayout.LayoutParams(-2, -2)
                val rootLayout = QMUIDialogRootLayout(dialogContext)
                rootLayout.t = false
                rootLayout.u = 0.75f
                rootLayout.v = false
                rootLayout.x = 0
                rootLayout.n = contentView
                rootLayout.o = contentParams
                rootLayout.addView(contentView, contentParams)
                rootLayout.p = AttrResHelper.getAttrDimen(R.attr.qmui_dialog_min_width, dialogContext)
                rootLayout.q = AttrResHelper.getAttrDimen(R.attr.qmui_dialog_max_width, dialogContext)
                rootLayout.r = AttrResHelper.getAttrDimen(R.attr.qmui_dialog_inset_hor, dialogContext)
                rootLayout.s = AttrResHelper.getAttrDimen(R.attr.qmui_dialog_inset_ver, dialogContext)
                rootLayout.id = R.id.qmui_dialog_root_layout
                builder.d = rootLayout
                rootLayout.setCheckKeyboardOverlay(false)
                builder.d.setOverlayOccurInMeasureCallback(l_2(builder))
                builder.d.setMaxPercent(builder.g)
                // Re-read through the root layout, so later addView calls target the view that the
                // root layout holds.
                builder.e = builder.d.dialogView
                builder.e.setOnDecorationListener(null)

                val title = builder.c
                val titleView: QMUISpanTouchFixTextView?
                if (title != null && title.length != 0) {
                    titleView = QMUISpanTouchFixTextView(dialogContext)
                    titleView.id = R.id.qmui_dialog_title_id
                    titleView.text = builder.c
                    AttrResHelper.applyTextAttr(titleView, R.attr.qmui_dialog_title_style)
                    val titleSkin = SkinValueBuilder.acquire()
                    titleSkin.textColor(R.attr.qmui_skin_support_dialog_title_text_color)
                    SkinHelper.setSkinValue(titleView, titleSkin)
                    SkinValueBuilder.release(titleSkin)
                } else {
                    titleView = null
                }
                if (titleView != null) {
                    // Only paddingBottomWhenNotContent is read. It replaces the bottom padding and
                    // falls back to the current value when absent. Nothing may read the array
                    // after recycle().
                    val array = dialogContext.obtainStyledAttributes(
                        null,
                        R.styleable.QMUIDialogTitleTvCustomDef,
                        R.attr.qmui_dialog_title_style,
                        0
                    )
                    val indexCount = array.indexCount
                    for (i in 0 until indexCount) {
                        val index = array.getIndex(i)
                        if (index == R.styleable.QMUIDialogTitleTvCustomDef_qmui_paddingBottomWhenNotContent) {
                            titleView.setPadding(
                                titleView.paddingLeft,
                                titleView.paddingTop,
                                titleView.paddingRight,
                                array.getDimensionPixelSize(index, titleView.paddingBottom)
                            )
                        }
                    }
                    array.recycle()
                }

                // Always 0 here, because the list was created empty above.
                val actions = builder.f
                val size = actions.size
                val actionLayout: QMUILinearLayout?
                if (size > 0) {
                    val array = dialogContext.obtainStyledAttributes(
                        null,
                        R.styleable.QMUIDialogActionContainerCustomDef,
                        R.attr.qmui_dialog_action_container_style,
                        0
                    )
                    val indexCount = array.indexCount
                    var spaceIndex = 0
                    var justifyContent = 1
                    for (i in 0 until indexCount) {
                        val index = array.getIndex(i)
                        if (index == R.styleable.QMUIDialogActionContainerCustomDef_qmui_dialog_action_container_justify_content) {
                            justifyContent = array.getInteger(index, justifyContent)
                        } else if (index == R.styleable.QMUIDialogActionContainerCustomDef_qmui_dialog_action_container_custom_space_index) {
                            spaceIndex = array.getInteger(index, 0)
                        } else if (index == R.styleable.QMUIDialogActionContainerCustomDef_qmui_dialog_action_space) {
                            array.getDimensionPixelSize(index, 0)
                        } else if (index == R.styleable.QMUIDialogActionContainerCustomDef_qmui_dialog_action_height) {
                            array.getDimensionPixelSize(index, 0)
                        }
                    }
                    array.recycle()
                    if (justifyContent == 0) {
                        spaceIndex = size
                    } else if (justifyContent == 1) {
                        spaceIndex = 0
                    } else if (justifyContent != 3) {
                        spaceIndex = -1
                    }
                    actionLayout = QMUILinearLayout(dialogContext, null, R.attr.qmui_dialog_action_container_style)
                    actionLayout.id = R.id.qmui_dialog_operator_layout_id
                    actionLayout.orientation = LinearLayout.HORIZONTAL
                    val containerSkin = SkinValueBuilder.acquire()
                    containerSkin.values.put(
                        "topSeparator",
                        R.attr.qmui_skin_support_dialog_action_container_separator_color.toString()
                    )
                    SkinHelper.setSkinValue(actionLayout, containerSkin)
                    SkinValueBuilder.release(containerSkin)
                    if (size > 0) {
                        if (spaceIndex == 0) {
                            val space = Space(dialogContext)
                            val spaceParams = LinearLayout.LayoutParams(0, 0)
                            spaceParams.weight = 1.0f
                            space.layoutParams = spaceParams
                            actionLayout.addView(space)
                        }
                        actions[0].javaClass
                        throw ClassCastException()
                    }
                    if (spaceIndex == size) {
                        val space = Space(dialogContext)
                        val spaceParams = LinearLayout.LayoutParams(0, 0)
                        spaceParams.weight = 1.0f
                        space.layoutParams = spaceParams
                        actionLayout.addView(space)
                    }
                    actionLayout.addOnLayoutChangeListener(m_2(builder, actionLayout))
                } else {
                    actionLayout = null
                }

                // -1 is View.NO_ID. The constraints below reference these ids, so each view needs
                // one.
                if (titleView != null && titleView.id == -1) {
                    titleView.id = R.id.qmui_dialog_title_id
                }
                if (actionLayout != null && actionLayout.id == -1) {
                    actionLayout.id = R.id.qmui_dialog_operator_layout_id
                }
                if (titleView != null) {
                    // Width 0 lets the constraints size the view across the parent, and 0 as a
                    // target is the parent. Chain style 2 is packed, so title and action row sit
                    // together when both exist. Otherwise the title spans parent top to bottom.
                    val titleParams = ConstraintLayout.LayoutParams(0, -2)
                    titleParams.leftToLeft = 0
                    titleParams.rightToRight = 0
                    titleParams.topToTop = 0
                    titleParams.verticalChainStyle = 2
                    if (actionLayout != null) {
                        titleParams.bottomToTop = actionLayout.id
                    } else {
                        titleParams.bottomToBottom = 0
                    }
                    builder.e.addView(titleView, titleParams)
                }
                if (actionLayout != null) {
                    val actionParams = ConstraintLayout.LayoutParams(0, -2)
                    actionParams.leftToLeft = 0
                    actionParams.rightToRight = 0
                    actionParams.bottomToBottom = 0
                    actionParams.verticalChainStyle = 2
                    if (titleView != null) {
                        actionParams.topToBottom = titleView.id
                    } else {
                        actionParams.topToTop = 0
                    }
                    builder.e.addView(actionLayout, actionParams)
                }
                // The root layout wraps its content in both directions (-2).
                builder.b.addContentView(builder.d, ViewGroup.LayoutParams(-2, -2))
                builder.b.setCancelable(true)
                builder.b.setCanceledOnTouchOutside(true)
                builder.b.c(null)
                val permissionDialog = builder.b
                // These calls win over the earlier cancel flags, so back and outside touches
                // cannot dismiss the dialog.
                permissionDialog.setCancelable(false)
                permissionDialog.setCanceledOnTouchOutside(false)
                permissionDialog.show()
                // 49 = Gravity.TOP | Gravity.CENTER_HORIZONTAL
                permissionDialog.window?.setGravity(49)
                // The shown dialog and both callbacks go to the request result handler together.
                XXPermissions.with(context)
                    .permission(permissions)
                    .request(e(3, permissionDialog, onGranted, onDenied))
            }
        }
    }
}
