/*
 * Binds one saved-code history row: it loads the record's code image, builds a title from a type
 * label plus the type's main text, and formats the creation time. The record is the only variable,
 * and setVariable rejects every other id.
 */
package com.pelnonia.suoping.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import android.widget.ImageView;
import android.widget.TextView;
import adapter.BindingAdapters;
import com.pelnonia.suoping.data.bean.CodeRecord;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemRecordBinding extends SimpleBinding {
    public final ImageView ivCode;
    public final TextView tvTitle, tvTime;
    protected CodeRecord mItem;

    public ItemRecordBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivCode = root.findViewById(R.id.ivCode);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvTime = root.findViewById(R.id.tvTime);
    }

    @Override
    public boolean setVariable(int id, Object value) {
        if (id != BR.item) return false;
        // The value must be a CodeRecord; other types throw ClassCastException.
        mItem = (CodeRecord) value;
        changed();
        return true;
    }

    @Override
    protected void bind() {
        CodeRecord item = mItem;
        if (item == null) return;
        // The image is loaded from the stored code path on every rebind.
        BindingAdapters.INSTANCE.loadImage(ivCode, item.getQrCodePath());
        Integer type = item.getType();
        // type picks both the label and the text: 0 shows the title, 1 the picture path, and any
        // other value uses the content; a null type also uses the content but with an empty label.
        String kind = type == null ? "" : type == 0 ? "WiFi：" : type == 1 ? "图片：" : "文字：";
        String text = type != null && type == 0 ? item.getTitle() : type != null && type == 1 ? item.getPicturePath() : item.getContent();
        // A missing text leaves only the label; for example, type 1 with no picture path shows
        // just the image label.
        tvTitle.setText(kind + (text == null ? "" : text));
        Long time = item.getCreateTime();
        // createTime is taken as epoch milliseconds; Locale.CHINA fixes the format symbols, and
        // the time zone is the device default; a null time clears the field.
        tvTime.setText(time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
    }
}
