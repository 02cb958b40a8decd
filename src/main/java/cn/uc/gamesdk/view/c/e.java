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

    public static final int a = R.id.textView1;
    public static final int b = R.id.textView2;
    
	private ImageView d;
	private TextView e;
	private LinearLayout k;
	private Context c;
	
	private Drawable g;
	private int i;
	
	private int j;
	private Drawable h;
	private int f;
	
	public LinearLayout a() {
	    return this.k;
	}

	public e(Context context, cn.uc.gamesdk.f.a.a.d viewConstants) {
		this(context, viewConstants, 0);
	}

	public e(Context context, cn.uc.gamesdk.f.a.a.d viewConstants, int itemsOfMenus) {
		super(context);
		this.c = context;
		this.f = itemsOfMenus;
		a(viewConstants);
	}
	
	public e(Context context, cn.uc.gamesdk.f.a.a.d viewConstants, String catrgory) {
		super(context);
		this.c = context;
		a(viewConstants);
		this.f = 0;
	}
	
	public e(Context context) {
		this(context, new cn.uc.gamesdk.f.a.a.d());
	}

	private void a(cn.uc.gamesdk.f.a.a.d viewConstants) {

		k = new LinearLayout(this.c);
		LayoutParams lLayoutParams = new 
			LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		k.setPadding(a_2.a(viewConstants.a()),  a_2.a(3), a_2.a(viewConstants.b()), a_2.a(1));
		
		lLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		lLayoutParams.weight = 1;
		if (f > 0) {
			lLayoutParams.width = a_2.a(60);
		}
        k.setLayoutParams(lLayoutParams);
		k.setOrientation(LinearLayout.VERTICAL);
		
		d = new ImageView(this.c);
		LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.setMargins(0, a_2.a(1), 0, 0);
		imageLayoutParams.width = a_2.a(30);
		imageLayoutParams.height = a_2.a(30);
		imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		d.setLayoutParams(imageLayoutParams);
		d.setId(a);
		
		g = a_2.a(viewConstants.c());
		h = a_2.a(viewConstants.j());
		
		d.setImageDrawable(g);
		k.addView(d);
		
		e = new TextView(this.c);
		LinearLayout.LayoutParams textLayoutParams = new 
			LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.gravity = Gravity.CENTER;
		
		i = viewConstants.f();
		j = viewConstants.g();
		
		e.setTextColor(i);
		e.setSingleLine(true);
		e.setText(viewConstants.d());
		e.setLayoutParams(textLayoutParams);
		e.setTextSize(viewConstants.e());
		e.setId(b);

		k.addView(e);
		
		this.addView(k);
	}
	
	public ImageView b() {
		return d;
	}
	
	public TextView c() {
		return e;
	}

	public void a(boolean selected) {
		if (selected) {
			e.setTextColor(j);
			this.setBackgroundDrawable(h);
		} else {
			e.setTextColor(i);
			d.setImageDrawable(g);
			this.setBackgroundDrawable(null);
		}
	}
	
	private int d() {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		
		return dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
	}
	
	public void a(int singlestParts) {
		if (singlestParts > 0) {
			this.getLayoutParams().width = d() / singlestParts;
		}
	}
	
}
