/*
 * Feeds a ViewPager one inflated pager_item page per event, filling the page's three text views
 * from the same index of three parallel lists that the caller passes in and the adapter keeps by
 * reference.
 */
package utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import smart.sanborja.com.sanborjasmart.R;

/**
 * One page per event: index i of fecha, hora and actividad.
 */
public class ViewPagerAdapter extends PagerAdapter {
	Context context;
	ArrayList<String> fecha;
	ArrayList<String> hora;
	ArrayList<String> actividad;

	public ViewPagerAdapter(Context context, ArrayList<String> fecha, ArrayList<String> hora, ArrayList<String> actividad) {
		this.context = context;
		this.fecha = fecha;
		this.hora = hora;
		this.actividad = actividad;
	}

	@Override
	public int getCount() {
		// The count comes from actividad alone, so fecha and hora must hold at least as many
		// entries or instantiateItem throws for the missing index.
		return actividad.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
		((TextView) page.findViewById(R.id.textFecha)).setText(fecha.get(position));
		((TextView) page.findViewById(R.id.textHora)).setText(hora.get(position));
		((TextView) page.findViewById(R.id.textActividad)).setText(actividad.get(position));
		// The page is both added to the container and returned as its key, which is why
		// isViewFromObject can compare by identity and destroyItem can cast the key back to a
		// View.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
