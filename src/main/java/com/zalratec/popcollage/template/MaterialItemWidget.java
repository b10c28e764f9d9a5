/*
 * A grid cell that inflates its own layout in every constructor, shows a template's thumbnail and
 * launches the collage editor for that template. bind stores the template and loads its icon, and
 * openEditor later sends that same template to CollageEditorActivity.
 */
package com.zalratec.popcollage.template;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.PathBitmapLoader;
import com.zalratec.popcollage.imageeditor.CollageEditorActivity;

public class MaterialItemWidget extends FrameLayout {

    private Context context;
    private boolean selected;

    public MaterialItemWidget(Context context) {
        this(context, null);
    }

    public MaterialItemWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialItemWidget(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private ImageView iconView;
    protected CollageTemplate item;
    private int layoutId = R.layout.jcldymcb_mldj_bceukl;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        iconView = (ImageView) findViewById(R.id.image_material_icon);
    }

    public void bind(CollageTemplate model, boolean selected) {
        item = model;
        this.selected = selected;

        // A null model leaves the previous bitmap in place, so a recycled cell bound to null keeps
        // its old icon.
        if (item != null) {
            loadIcon();
        }
    }

    private void loadIcon() {
        // The bitmap is loaded on the calling thread from getThumbnail, which for category 0 is
        // the template folder path.
        iconView.setImageBitmap(PathBitmapLoader.loadBitmap(iconView.getContext(), item.getThumbnail()));
    }

    public void openEditor() {
        // Uses the context given to the constructor; the template goes in as a Serializable extra
        // under "material_model", and is null if bind never received one.
        Intent intent = new Intent(context, CollageEditorActivity.class);
        intent.putExtra("material_model", item);
        context.startActivity(intent);
    }

    public ImageView getIconImage() {
        return iconView;
    }
}
