/*
 * Binds the code-creation form. Four click listeners are pointed at the page, and the title, the
 * picked image and which input section shows are taken from the view model. The title and the
 * image path are LiveData registered under field ids 0 and 1, so a change to either marks the
 * binding dirty and reruns bind. The type is read as a plain value and is refreshed only when some
 * rebind happens. Page and view model are handled independently, so either may be set first.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import adapter.BindingAdapters;
import com.pelnonia.suoping.module.code.CodeFragment;
import com.pelnonia.suoping.module.code.CodeViewModel;

public class FragmentCodeBinding extends SimpleBinding {
    public final View test, ivBack, llWifi, llImage, tvPick, btnGenerate;
    public final TextView tvTitle;
    public final EditText etWifiTitle, etWifiPassword, etContent;
    public final ImageView ivPicture;
    protected CodeFragment mPage;
    protected CodeViewModel mViewModel;
    private final CloseCodeClickListener closeClick = new CloseCodeClickListener();
    private final StoragePermissionClickListener pickClick = new StoragePermissionClickListener();
    private final ShowCodeImageClickListener pictureClick = new ShowCodeImageClickListener();
    private final GenerateCodeClickListener generateClick = new GenerateCodeClickListener();

    public FragmentCodeBinding(DataBindingComponent component, View root) {
        // Two LiveData slots: id 0 for the title and id 1 for the image path, matching the observe
        // calls in bind.
        super(component, root, 2);
        test = root.findViewById(R.id.test);
        ivBack = root.findViewById(R.id.ivBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        llWifi = root.findViewById(R.id.llWifi);
        etWifiTitle = root.findViewById(R.id.etWifiTitle);
        etWifiPassword = root.findViewById(R.id.etWifiPassword);
        etContent = root.findViewById(R.id.etContent);
        llImage = root.findViewById(R.id.llImage);
        tvPick = root.findViewById(R.id.tvPick);
        ivPicture = root.findViewById(R.id.ivPicture);
        btnGenerate = root.findViewById(R.id.btnGenerate);
    }

    public static FragmentCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_code, parent, attach);
    }

    public CodeFragment getPage() { return mPage; }

    public void setPage(CodeFragment page) { mPage = page; changed(); }

    public CodeViewModel getViewModel() { return mViewModel; }

    public void setViewModel(CodeViewModel viewModel) { mViewModel = viewModel; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        if (id == BR.page) setPage((CodeFragment) value);
        else if (id == BR.viewModel) setViewModel((CodeViewModel) value);
        else return false;
        return true;
    }

    @Override
    protected void bind() {
        // Listener wiring needs only the page, so it runs even before a view model is set.
        if (mPage != null) {
            closeClick.codeFragment = mPage;
            pickClick.fragment = mPage;
            pictureClick.codeFragment = mPage;
            generateClick.codeFragment = mPage;
            ivBack.setOnClickListener(closeClick);
            tvPick.setOnClickListener(pickClick);
            ivPicture.setOnClickListener(pictureClick);
            btnGenerate.setOnClickListener(generateClick);
        }
        CodeViewModel model = mViewModel;
        if (model == null) return;
        // observe re-registers the title LiveData under id 0 on every rebind, so if the view model
        // hands out a different LiveData, observation follows it; a null LiveData yields null
        // text.
        tvTitle.setText(observe(0, model.getTitle()));
        BindingAdapters.INSTANCE.loadImage(ivPicture, observe(1, model.getImagePath()));
        // type chooses the section: 0 passes true only for the WiFi fields, 1 only for the image
        // picker, and any other value, for example 2, only for the plain content field, so exactly
        // one of the three gets true.
        int type = model.getType();
        BindingAdapters.INSTANCE.visibleGone(llWifi, type == 0);
        BindingAdapters.INSTANCE.visibleGone(llImage, type == 1);
        BindingAdapters.INSTANCE.visibleGone(etContent, type != 0 && type != 1);
    }
}
