/*
 * Builds a panel of color circles, one per CollageConstants.solidColors entry and spread over
 * three rows, plus a horizontal gallery of patterns read from a resource array, and reports each
 * pick to a BgEditorCallback. The chosen color is tracked by value in selectedColorValue, which
 * every ColorCircleView reads when it draws its selection ring. updateHandler keeps the view
 * references in step: it moves selectedView to clickedView, deselects the old circle and redraws
 * both. Choosing the Color.GREEN entry disables and dims the pattern gallery, and choosing any
 * other value turns it back on. The callback must be set before the first tap, because the tap
 * listeners call it without a null check.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.BitmapBorderUtil;
import com.zalratec.popcollage.utils.ChannelInitializer;
import com.zalratec.popcollage.util.PathBitmapLoader;
import com.zalratec.popcollage.template.CollageConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel for choosing a solid background color or a background pattern.
 */
public class BackgroundEditorWidget extends LinearLayout {

	/**
	 * Indices 0 to 5 go to the first row, the next secondRowCount (6 to 10) to the second row, and
	 * index 11 and up to the third.
	 */
	private final int firstRowCount=6;
    private final int secondRowCount=5;
    private Context context;
    /**
     * Read only in initViews, where it picks which first-row circle starts as selectedView.
     */
    private int selectedColor = Color.WHITE;
    private int layoutRes = R.layout.vubbczd_acvizyukwp_dpmluy_bceukl;
    /**
     * Value that every circle compares against its own color when drawing the ring. It starts as
     * WHITE, so a WHITE entry shows its ring before any tap, and it becomes TRANSPARENT after an
     * out-of-range setColorSelect.
     */
    private int selectedColorValue = Color.WHITE;
	/**
	 * When false, pattern taps are ignored and thumbnails are drawn at half alpha without the
	 * selection border.
	 */
	private boolean patternEnabled=true;
    private BgEditorCallback callback;
    
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private LinearLayout thirdRow;
    /**
     * Circle that updateHandler last treated as selected; the handler copies clickedView into it.
     */
    private View selectedView;
    private View[] colorViews;
    /**
     * Circle chosen most recently, by a tap or by setColorSelect; null when nothing is chosen.
     */
    private View clickedView;
    private HorizontalListView patternGallery;
    private ImageView closeButton;
    private PatternAdapter patternAdapter;
    private final int initialIndex = 0;

	public BackgroundEditorWidget(Context context) {
		this(context, null);
	}

	public BackgroundEditorWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public BackgroundEditorWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initViews();
    }
    
    private void initViews(){
    	 // attachToRoot is true, so the layout's children become children of this view and the
    	 // findViewById calls below can find them.
    	 LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    	 closeButton=(ImageView)findViewById(R.id.collage_editor_close);
    	 closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback is called with no null check, so setBgEditorCallback must be called
				// before the user can tap.
				callback.onBackgroundCloseClicked();
				
			}
		});
         firstRow = (LinearLayout) findViewById(R.id.background_color_first_row);
         secondRow = (LinearLayout) findViewById(R.id.background_color_second_row);
         thirdRow = (LinearLayout) findViewById(R.id.background_color_third_row);
         colorViews =new View[ CollageConstants.solidColors.length];
         for (int i=0;i<CollageConstants.solidColors.length;i++){
        	    int color=CollageConstants.solidColors[i];
        	    // The circle's tag holds its index into solidColors, and the click listener reads
        	    // the tag back.
        	    colorViews[i]=createColorView(i);
                 // Worked case: index 7 fails i < 6 but passes 6 <= 7 < 11, so it goes into the
                 // second row.
                 if (i >= 0 && i < firstRowCount){
                     // Only first-row entries are checked against the initial color. Both branches
                     // add the view in the same way.
                     if(color==selectedColor){
                         selectedView=colorViews[i];
                         firstRow.addView(colorViews[i]);
                     }else{
                         firstRow.addView(colorViews[i]);
                     }
                 }else if(i>=firstRowCount && i< firstRowCount+secondRowCount){
                     secondRow.addView(colorViews[i]);
                 }else{
                     thirdRow.addView(colorViews[i]);
                 }        	 
         }
         
         patternGallery=(HorizontalListView)findViewById(R.id.collage_pattern_gallery);
         patternAdapter=new PatternAdapter();
         patternGallery.setAdapter(patternAdapter);
         patternGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 if(patternEnabled) {
                     // getView sets the tag to the item position, so index and position name the
                     // same entry.
                     int index = (Integer)view.getTag();
                     // The full-size bitmap is loaded from the entry's path, separately from the
                     // small thumbnail shown in the list.
                     Bitmap patternBitmap = patternAdapter.loadPatternBitmap(index);
                     callback.onPatternPicked(patternBitmap, position);
                     patternAdapter.selectPattern((Integer)view.getTag());
                 }
             }
         });
         setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Consume clicks on the panel itself.
             }
         });
         invalidate();
     }

    /**
     * Creates one circle whose tap selects its color. Tapping the value that is already selected
     * does nothing.
     */
    private View createColorView(final int index){
        final ColorCircleView colorView=new ColorCircleView(context);
        colorView.setColorValue( CollageConstants.solidColors[index]);
        // Width 0 with weight 1 shares the row width equally among circles.
        colorView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        colorView.setTag(index);
        colorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedColorValue !=CollageConstants.solidColors[(Integer)v.getTag()]){
                    // Leaving the Color.GREEN entry turns patterns back on.
                    if(selectedColorValue ==Color.GREEN){
                        enablePatterns();
                    }
                    // Set before the callback and the handler message so the redraws triggered
                    // below see the new value.
                    selectedColorValue =CollageConstants.solidColors[(Integer)v.getTag()];
                    if(clickedView!=null){
                        clickedView.setSelected(false);
                    }
                    v.setSelected(true);
                    // The callback receives the index into solidColors, not the color value.
                    callback.onColorPicked((Integer)v.getTag());
                    clickedView=v;
                    // The message is queued, so the handler runs after this click returns. It
                    // deselects and redraws the old selectedView and redraws this circle.
                    updateHandler.sendEmptyMessage(0);
                    // Checked after the update, so choosing GREEN dims the gallery. Leaving GREEN
                    // was handled above, before the value changed.
                    if(selectedColorValue ==Color.GREEN){
                        disablePatterns();
                    }
                }
            }
        });
        return colorView;
    }
    
    /**
     * notifyDataSetChanged makes getView run again, so the alpha and the border follow the flag.
     */
    private void enablePatterns(){
        patternEnabled=true;
        patternAdapter.notifyDataSetChanged();
    }

    private void disablePatterns(){
        patternEnabled=false;
        patternAdapter.notifyDataSetChanged();
    }
     
    public void setBgEditorCallback(BgEditorCallback callback){
    	this.callback=callback;
    }
    
    /**
     * onPatternPicked gets the full-size bitmap and the gallery position. onColorPicked gets an
     * index into solidColors.
     */
    public interface BgEditorCallback{
        void onPatternPicked(Bitmap bmp, int position);
    	void onColorPicked(int colorIndex);
    	void onBackgroundCloseClicked();
    }

    /**
     * An out-of-range position clears the clicked view, so the handler deselects the old one, and
     * sets the value to TRANSPARENT.
     * Patterns are re-enabled for every value except GREEN, including this cleared state.
     */
    public void setColorSelect(final int position){
        if(position>=0 && position< CollageConstants.solidColors.length){
            selectedColorValue =CollageConstants.solidColors[position];
            // Marks the new circle directly. The handler then deselects the previous selectedView.
            // Unlike a tap, this path does not notify the callback.
            clickedView=colorViews[position];
            clickedView.setSelected(true);
        }else{
            selectedColorValue =Color.TRANSPARENT;
            clickedView = null;
        }

        if(selectedColorValue !=Color.GREEN ){
            enablePatterns();
        }else{
            disablePatterns();
        }
        // Ensures the old circle is redrawn without its ring even when nothing new is selected.
        updateHandler.sendEmptyMessage(0);
    }

    public void setPatternSelect(final int position){
        if(patternAdapter!=null){
            // selectPattern ignores positions outside the list.
            patternAdapter.selectPattern(position);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so selection
     * updates run on that thread.
     */
    private Handler updateHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: the white circle is selectedView and the user taps red. The handler
            // deselects white, invalidates both circles and stores red; if the two are equal,
            // nothing is done.
            if(selectedView!=clickedView){
                if(selectedView!=null){
                    selectedView.setSelected(false);
                    selectedView.invalidate();
                }
                if(clickedView!=null){
                    clickedView.invalidate();
                }
                selectedView=clickedView;
            }
        };
    };

    /**
     * Draws a filled circle with a thin outline, plus a second ring in a highlight color when its
     * color equals selectedColorValue. The ring follows the value, not the view's selected state.
     */
    private class ColorCircleView extends ImageView{

        private Paint strokePaint;
        private Paint selectedPaint;
        /**
         * Stroke width in pixels, also used to inset the rings.
         */
        private final int borderWidth=2;;
        private Paint fillPaint;
        private int color;

        public ColorCircleView(Context context,AttributeSet attrs,int defStyle) {
            super(context, attrs, defStyle);
        }

        public ColorCircleView(Context context) {
            this(context,null);
        }

        public ColorCircleView(Context context,AttributeSet attrs) {
            this(context,attrs,0);
        }

        public void setColorValue(int color){
            this.color=color;
            // The Color.GREEN entry is shown as an image instead of a filled circle.
            if(this.color ==Color.GREEN ){
                setImageResource(R.drawable.vubbczd_abky_);
                setScaleType(ScaleType.FIT_CENTER);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if(color !=Color.GREEN){
                // Each paint is created once on the first draw and reused, so the fill color is
                // fixed at that point.
                if(fillPaint==null){
                    fillPaint=new Paint();
                    fillPaint.setAntiAlias(true);
                    fillPaint.setColor(color);
                    fillPaint.setStyle(Style.FILL);
                }
                // The radius is half the height: a 60x40 view gets center (30,20) and radius 20,
                // using integer division.
                canvas.drawCircle(getWidth()/2, getHeight()/2, getHeight()/2, fillPaint);

                if(strokePaint==null ){
                    strokePaint=new Paint();
                    strokePaint.setAntiAlias(true);
                    strokePaint.setColor(getResources().getColor(R.color.vubbczd_az_dpmluy_vubuy_flyuwz));
                    strokePaint.setStyle(Style.STROKE);
                    strokePaint.setStrokeWidth(borderWidth);
                }
                // The ring is inset by borderWidth so the stroke stays inside the view; for a
                // height of 40 the radius is 18.
                canvas.drawCircle(getWidth()/2, getHeight()/2, getHeight()/2-borderWidth, strokePaint);

                if(selectedPaint==null){
                    selectedPaint=new Paint();
                    selectedPaint.setAntiAlias(true);
                    selectedPaint.setColor(context.getResources().getColor(R.color.vubbczd_auypdy_vubuy));
                    selectedPaint.setStyle(Style.STROKE);
                    selectedPaint.setStrokeWidth(borderWidth);
                }

                if(selectedColorValue ==color){
                    canvas.drawCircle(getWidth()/2, getHeight()/2, getHeight()/2-borderWidth, selectedPaint);
                }
            }
        }
    }

    /**
     * names and paths are parallel lists filled once from the config array. A selectedIndex of -1
     * means no pattern is marked.
     */
    private class PatternAdapter extends BaseAdapter{
        List<String> names=new ArrayList<String>();
        List<String> paths=new ArrayList<String>();
        private int selectedIndex=-1;

        public PatternAdapter(){
            loadPatternConfig();
        }

        public void selectPattern(int index){
            if(index>=0 && index<names.size()){
                selectedIndex=index;
                notifyDataSetChanged();
            }
        }

        public Bitmap loadPatternBitmap(int index){
            // Index must be within paths, or get throws.
            return PathBitmapLoader.loadBitmap(context, paths.get(index));
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater= LayoutInflater.from(context);
            // Reused rows keep their inflated ImageView, but the tag and the image are reset on
            // every call.
            if(convertView==null){
                convertView=inflater.inflate( R.layout.vubbczd_aulluj_mjczd_omdx, parent, false);
            }
            ImageView patternView= (ImageView) convertView;
            patternView.setTag(position);
            String patternPath= (String) getItem(position);
            // The thumbnail is decoded to 29dp square from the string returned by getItem, which
            // comes from names.
            Bitmap bitmap= PathBitmapLoader.decodeScaled(context, patternPath, ChannelInitializer.dpToPx(29.0f), ChannelInitializer.dpToPx(29.0f));
            // The border appears only when the pattern is both selected and enabled. A disabled
            // gallery keeps selectedIndex but shows no mark.
            if(selectedIndex==position && patternEnabled){
                bitmap= BitmapBorderUtil.addBorder(bitmap, context.getResources().getDimension(R.dimen.amljct_auypdy_pdqckbl_xmplg),
                        context.getResources().getColor(R.color.vubbczd_az_dpmluy_lmwl_vubuy), 3);
            }
            patternView.setImageBitmap(bitmap);
            if(patternEnabled){
                patternView.setAlpha(1.0f);
            }else{
                patternView.setAlpha(0.5f);
            }

            return convertView;
        }

        /**
         * Each entry of collage_pattern_config is the resource id of a nested array whose item 0
         * goes to names and item 1 goes to paths.
         */
        private void loadPatternConfig(){
            try{
                Resources resources= context.getResources();
                TypedArray conf_array=resources.obtainTypedArray(R.array.collage_pattern_config);
                TypedArray conf_item=null;
                for(int i=0;i<conf_array.length();i++){
                    // Each entry's array is recycled once the next one is taken, the last below.
                    if(conf_item!=null){
                        conf_item.recycle();
                    }
                    conf_item = resources.obtainTypedArray(conf_array.getResourceId(i, 0));
                    names.add(conf_item.getString(0));
                    paths.add(conf_item.getString(1));
                }
                if (conf_array != null) {
                    conf_array.recycle();
                }
                if(conf_item!=null){
                    conf_item.recycle();
                }
            } catch (OutOfMemoryError oom){
                oom.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

}
