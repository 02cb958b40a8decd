/*
 * Builds one menu item: this horizontal LinearLayout wraps a vertical inner layout holding an icon
 * above a single-line label, with padding, image, background, colours, text and size all taken
 * from the viewConstants object during init. a(boolean) switches between the selected and normal
 * look. a(int) resizes the item to a share of the shorter screen side. That resize writes into
 * getLayoutParams(), so it must run only once the view has layout params.
 */
package cn.uc.gamesdk.view.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.view.a_2;

import com.velderen.jbsg.uc.R;

public class e extends LinearLayout {

    /**
     * These IDs are given to the icon and the label, so callers can look the two children up with
     * findViewById.
     */
    public static final int a = R.id.textView1;
    public static final int b = R.id.textView2;
    
	private ImageView iconView;
	private TextView labelView;
	private LinearLayout itemLayout;
	private Context context;
	
	private Drawable icon;
	private int textColor;
	
	private int selectedTextColor;
	private Drawable selectedBackground;
	private int itemsOfMenus;
	
	public LinearLayout a() {
	    return this.itemLayout;
	}

	public e(Context context, cn.uc.gamesdk.f.a.a.d viewConstants) {
		this(context, viewConstants, 0);
	}

	public e(Context context, cn.uc.gamesdk.f.a.a.d viewConstants, int itemsOfMenus) {
		super(context);
		this.context = context;
		this.itemsOfMenus = itemsOfMenus;
		init(viewConstants);
	}
	
	public e(Context context, cn.uc.gamesdk.f.a.a.d viewConstants, String category) {
		super(context);
		this.context = context;
		init(viewConstants);
		// The field is set only after init has run, so init sees 0 and never applies the fixed 60
		// width in this constructor.
		this.itemsOfMenus = 0;
	}
	
	public e(Context context) {
		this(context, new cn.uc.gamesdk.f.a.a.d());
	}

	private void init(cn.uc.gamesdk.f.a.a.d viewConstants) {

		itemLayout = new LinearLayout(this.context);
		LayoutParams lLayoutParams = new 
			LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		itemLayout.setPadding(a_2.a(viewConstants.a()),  a_2.a(3), a_2.a(viewConstants.b()), a_2.a(1));
		
		lLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		lLayoutParams.weight = 1;
		// With a positive count, the FILL_PARENT width is replaced by a fixed a_2.a(60), while the
		// weight of 1 is kept.
		if (itemsOfMenus > 0) {
			lLayoutParams.width = a_2.a(60);
		}
        itemLayout.setLayoutParams(lLayoutParams);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		
		iconView = new ImageView(this.context);
		LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.setMargins(0, a_2.a(1), 0, 0);
		imageLayoutParams.width = a_2.a(30);
		imageLayoutParams.height = a_2.a(30);
		imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		iconView.setLayoutParams(imageLayoutParams);
		iconView.setId(a);
		
		icon = a_2.a(viewConstants.c());
		selectedBackground = a_2.a(viewConstants.j());
		
		iconView.setImageDrawable(icon);
		itemLayout.addView(iconView);
		
		labelView = new TextView(this.context);
		LinearLayout.LayoutParams textLayoutParams = new 
			LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.gravity = Gravity.CENTER;
		
		textColor = viewConstants.f();
		selectedTextColor = viewConstants.g();
		
		labelView.setTextColor(textColor);
		labelView.setSingleLine(true);
		labelView.setText(viewConstants.d());
		labelView.setLayoutParams(textLayoutParams);
		labelView.setTextSize(viewConstants.e());
		labelView.setId(b);

		itemLayout.addView(labelView);
		
		this.addView(itemLayout);
	}
	
	public ImageView b() {
		return iconView;
	}
	
	public TextView c() {
		return labelView;
	}

	public void a(boolean selected) {
		// The selected branch leaves the icon alone; only the unselected branch puts the original
		// icon back, so an image set through b() lasts until the item is deselected.
		if (selected) {
			labelView.setTextColor(selectedTextColor);
			this.setBackgroundDrawable(selectedBackground);
		} else {
			labelView.setTextColor(textColor);
			iconView.setImageDrawable(icon);
			this.setBackgroundDrawable(null);
		}
	}
	
	private int getShorterScreenSide() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		// For a 720x1280 display this returns 720, so a(3) sets the width to 240 pixels.
		return dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
	}
	
	public void a(int parts) {
		// A zero or negative count leaves the width unchanged, which also avoids dividing by zero.
		if (parts > 0) {
			this.getLayoutParams().width = getShorterScreenSide() / parts;
		}
	}
	
}
