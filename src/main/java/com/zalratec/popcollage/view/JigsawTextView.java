/*
 * Shows one collage text label as an editable view: the three-argument constructor copies the
 * label's color, font, text, gravity and size (times the given scale) onto the view. Size and
 * color can later be set directly or by index into the CollageConstants tables, and the view keeps
 * the matching index so a picker can read it back. Fonts are loaded from the asset folder by id.
 * The two inflation constructors leave context, textStyle and scale unset, so the size and font
 * methods need the three-argument constructor.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zalratec.popcollage.template.CollageConstants;
import com.zalratec.popcollage.template.layer.TemplateLabel;

public class JigsawTextView extends BorderEditText {
	private Context context;	// 上下文
	private TemplateLabel textStyle;	// 文字模板
	private float scale;	
	private String currentFontId = null;	// 当前字体id
	private AssetManager assetManager;	// 资源文件管理器
	private int currentSizeIndex = 3;
	private boolean colorFilterEnabled;	// 是否开启滤镜效果
	private int currentColorIndex = -1;
	
	public JigsawTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JigsawTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public JigsawTextView(Context context, TemplateLabel textStyle, float scale) {
		super(context);
		this.context = context;
		this.textStyle = textStyle;
		this.scale = scale;
		// Goes through the overridden setTextColor below, so the alpha rule and the color-index
		// lookup already apply to the initial color.
		int color = this.textStyle.getTextColor();	// 返回初始颜色
		this.setTextColor(color);
		this.setCurrentFontId(this.textStyle.getFontId());	// 设置当前字体
		this.setText(this.textStyle.getText());
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.getTextSize() * this.scale);	// 返回初始字体大小
		this.setGravity(this.textStyle.getGravity());
	}

	/**
	 * 设置当前字体大小比例
	 */
	public void setTextSizeScale(float s) {
		// Pixel size is the label size times the view scale times s; for example, 20 times 1.5
		// times 2 gives 60 px.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.getTextSize() * scale * s);
		
		// Matches by exact float equality, so a value not in scaleFactors leaves currentSizeIndex
		// at its previous value.
		for (int i = 0; i < CollageConstants.scaleFactors.length; i++) {
			if (s == CollageConstants.scaleFactors[i]) {
				currentSizeIndex = i;
				break;
			}
		}
	}

	/**
	 * 设置当前文字颜色
	 */
	@Override
	public void setTextColor(int color) {
		int alpha = Color.alpha(color);
		// A partly transparent color keeps its own alpha. A fully opaque or fully transparent one
		// keeps the view's current alpha instead, so 0xFFFF0000 on a view at alpha 128 stays at
		// 128.
		if (alpha > 0 && alpha < 255) {
			super.setTextColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
		} else {
			super.setTextColor(Color.argb(Color.alpha(getCurrentTextColor()), Color.red(color), Color.green(color), Color.blue(color)));
		}
		
		//find current selected text color index.(Color Adjust)
		for (int i=0; i< CollageConstants.gradientColors.length; ++i) {
			if (color == CollageConstants.gradientColors[i]) {
				currentColorIndex = i;
				return;
			}
		}
		
		currentColorIndex = -1;
	}

	public int getCurrentColorIndex() {
		return currentColorIndex;
	}

	public void setCurrentColorIndex(int currentColorIndex) {
		this.currentColorIndex = currentColorIndex;
		// Sets the color through super, so the alpha rule above is skipped. The index must lie
		// inside gradientColors; -1 throws.
		super.setTextColor(CollageConstants.gradientColors[currentColorIndex]);
	}

	public int getCurrentSizeIndex() {
		return currentSizeIndex;
	}

	public void setCurrentSizeIndex(int currentSizeIndex) {
		this.currentSizeIndex = currentSizeIndex;
		// Uses the same formula as setTextSizeScale, with the factor taken from the table.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.getTextSize() * this.scale * CollageConstants.scaleFactors[currentSizeIndex]);
	}

	public String getCurrentFontId() {
		return currentFontId;
	}

	public void setCurrentFontId(String currentFontId) {
		// This compares references, not string contents, so only the same String object skips the
		// reload.
		if (this.currentFontId != currentFontId) {
			// Fetched once on the first font change and then cached.
			if (assetManager == null) {
				assetManager = context.getAssets();
			}

			try {
				// Loads "font_img/<id>.ttf" from assets. On a runtime failure the previous
				// typeface and its id stay.
				Typeface tf = Typeface.createFromAsset(assetManager, new StringBuilder()
						.append("font_img/").append(currentFontId)
						.append(".ttf").toString());
				setTypeface(tf);
				// The id is stored only after setTypeface succeeds, so it always names the
				// typeface in use.
				this.currentFontId = currentFontId;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setColorFilterEnabled(boolean enabled) {
		colorFilterEnabled = enabled;
	}
	
	public Boolean getColorFilterEnabled() {
		return colorFilterEnabled;
	}
}
