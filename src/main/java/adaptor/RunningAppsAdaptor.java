/*
 * Shows RunningApp entries as rows with package name, label, icon and an MB size. Every position
 * is shifted by one, so the backing list's first entry is hidden. Each row's button opens the
 * system app-details screen for its package. It leaves the chosen package, the row position and a
 * flag of 1 in public static fields for other code to read afterwards.
 */
package adaptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.R;

import dtos.RunningApp;

import java.util.ArrayList;

public class RunningAppsAdaptor extends ArrayAdapter<RunningApp> {
	/**
	 * Static, so it holds the list given to the most recently constructed adaptor; the click
	 * handler reads from here, not from the adapter's own items.
	 */
	public  static ArrayList<RunningApp> runninglist;
	Context context;
	public static int pos=0;
	public static String runtaskpck;
	public static int forCheckappExist=0;
	
	private int size1;
	

	public RunningAppsAdaptor(Context context, ArrayList<RunningApp> items) {
		super(context, 0, items);
		this.context = context;
		this.runninglist = items;
	}

	@Override
	public RunningApp getItem(int position) {
		// Row 0 shows backing index 1; together with getCount returning one less than the backing
		// size, the first entry is never displayed.
		return super.getItem(position+1);
	}

	@Override
	public int getCount() {
		return super.getCount() - 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater  inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		// A recycled row is reused as is; only a missing one is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.runningitem, null);
		}
		
		final RunningApp p = getItem(position);
		
		ImageView runningImage=(ImageView)convertView.findViewById(R.id.detailsIco);
		TextView size=(TextView)convertView.findViewById(R.id.sizeofrunningapp);
		TextView lable=(TextView)convertView.findViewById(R.id.applabel);
		TextView title=(TextView)convertView.findViewById(R.id.appNameText);
		Button killbtn=(Button)convertView.findViewById(R.id.kill);
		killbtn.setTag(position);
		killbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses position+1 to match the offset in getItem.
				String pkg=runninglist.get(position+1).getPkg();
				runtaskpck=pkg;
			forCheckappExist=1;	
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" +pkg));
				context.startActivity(intent);
				pos=position;
			
			}
		});

		title.setText(p.getPkg());
		lable.setText(p.getLablerunningapp());
		runningImage.setImageDrawable(p.getIcon());
		size1=p.getSize();
		// Integer division by 1000: a size of 25600 shows as 25MB, and anything below 1000 shows
		// 0MB.
		size.setText(size1/1000+"MB");
		
		
		return convertView;
	}
}
