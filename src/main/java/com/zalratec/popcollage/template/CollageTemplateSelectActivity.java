/*
 * Lists, in a grid, the collage templates whose config has an entry for the count from
 * ImageSelectionManager.getSelectedCount(). onCreate reads that count, wires the adapter to the
 * shared templates list and starts loadTemplates, which scans the asset folders and adds the
 * results once the loading frame is hidden. Tapping a cell finds the MaterialItemWidget that the
 * adapter stored as a view tag and opens the editor with that cell's template.
 */
package com.zalratec.popcollage.template;

import app.task.f;
import app.task.g;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CollageTemplateSelectActivity extends BaseActivity {
    private View loadingFrame;
    private GridView gridView;
    private MaterialItemAdapter adapter;
    private List<CollageTemplate> templates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyczjdwl_acfd_zymp);

        // The selected count doubles as the category key looked up in each config, so 3 selects
        // the "3" entry.
        selectType = ImageSelectionManager.getInstance().getSelectedCount();

        loadingFrame = findViewById(R.id.loading_frame);
        // Starts INVISIBLE; setLoading(true) shows it and setLoading(false) makes it GONE.
        loadingFrame.setVisibility(View.INVISIBLE);

        gridView = (GridView) findViewById(R.id.material_element_grid);
        // A ColorDrawable of 0 is transparent, so taps draw no highlight over the cells.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stores each cell's widget under this key in getView, so the tag
                // matches the template at that position; with no widget tag the click does
                // nothing.
                View tag = (View) view.getTag(R.id.material_item_widget);
                if (tag instanceof MaterialItemWidget) {
                    ((MaterialItemWidget) tag).openEditor();
                }
            }
        });

        // Because the adapter receives this same templates list, addTemplates only has to change
        // the list and notify the adapter.
        adapter = new MaterialItemAdapter(this, templates,
                R.layout.jcldymcb_zymp_mldj_bceukl);
        gridView.setAdapter(adapter);

        loadTemplates();
    }

    private void setLoading(boolean show) {
        if (show) {
            loadingFrame.setVisibility(View.VISIBLE);
            ImageView loadingImg = (ImageView) loadingFrame.findViewById(R.id.loading_image);
            // Expects the loading image's drawable to be an AnimationDrawable, which is started on
            // show and stopped on hide.
            AnimationDrawable animDrawable = (AnimationDrawable) loadingImg.getDrawable();
            if (animDrawable != null) {
                loadingImg.setImageDrawable(animDrawable);
                animDrawable.start();
            }
        } else {
            ImageView loadingImg = (ImageView) loadingFrame.findViewById(R.id.loading_image);
            AnimationDrawable animDrawable = (AnimationDrawable) loadingImg.getDrawable();
            if (animDrawable != null) {
                animDrawable.stop();
            }
            loadingFrame.setVisibility(View.GONE);
        }
    }

    // 使用模板的类型
    private int selectType;

    protected void loadTemplates() {
        setLoading(true);
        // g.a receives a Callable that calls scanTemplates with selectType. The f passed along
        // with g.b gets the resulting g, hides the loading frame first, and adds task.c() only
        // when task.b() is false.
        g.a(new Callable<List<CollageTemplate>>() {
            @Override
            public List<CollageTemplate> call() {
                return loadTemplateList();
            }

            public List<CollageTemplate> loadTemplateList() {
                return scanTemplates(CollageTemplateSelectActivity.this, selectType);
            }
        }).a(new f<List<CollageTemplate>, Object>() {
            @Override
            public Object a(g<List<CollageTemplate>> task) {

                setLoading(false);

                if (!task.b()) {
                    List<CollageTemplate> templates = task.c();

                    addTemplates(templates, false);
                }
                return null;
            }
        }, g.b);
    }

    protected void addTemplates(List<CollageTemplate> models, boolean append) {
        // Appends rather than replaces, so a second load would list each template twice.
        templates.addAll(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each non-empty folder name must parse as an integer: Integer.valueOf throws
     * NumberFormatException otherwise, and only IOException is caught here. Folders whose config
     * lacks the selectType entry are left out, and an IOException from list returns an empty list.
     */
    public static List<CollageTemplate> scanTemplates(Context context, int selectType) {
        ArrayList<CollageTemplate> materialModels = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            String[] names = assetManager.list("collage/collage_classic_img");
            if (names != null && names.length > 0) {
                for (String folderName : names) {
                    if (!TextUtils.isEmpty(folderName)) {
                        CollageTemplate element = new CollageTemplate(Integer.valueOf(folderName));
                        if (element.hasConfig(context, selectType)) {
                            // Setting the category here makes getThumbnail look up the thumb for
                            // the selected type.
                            element.setCategory(selectType);
                            materialModels.add(element);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return materialModels;
    }

    @Override
    protected String getPageName() {
        return "CollageTemplateSelect";
    }
}
