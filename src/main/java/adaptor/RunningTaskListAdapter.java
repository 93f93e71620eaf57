/*
 * Builds one freshly inflated row per RunningApp, taking package, label, icon and size from
 * Utils.list at the same index rather than from the adapter's own values, so the two lists must
 * stay index-aligned. Entries whose isButton is false get a disabled button and a hidden row. A
 * button click stores the package, position and flags in public statics and opens the system
 * app-details screen. The next hidden row drawn after that adds 5 to Utils.timedrain and
 * increments Utils.counter once, then clears the click marker.
 */
package adaptor;

import Ixretro.Utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.R;

import dtos.RunningApp;

import java.util.List;

public class RunningTaskListAdapter extends ArrayAdapter<RunningApp> {
	private RelativeLayout task;
	ActivityManager manager;
	TextView sizeofrunapp;
	private final List<RunningApp> values;
	private PackageManager mPackManager;
	private boolean button;
	private final Context context;
	/**
	 * Overwritten on every getView call with the package of the row just built.
	 */
	static String s;
	String labl;
	public static int gflag = 0;
	/**
	 * 1 normally and 2 after a button click; it is read and reset to 1 when a non-button row is
	 * drawn.
	 */
	public static int im=1;
	public static String stopPackage;
	public static int kilflag=0;
	TextView appName;
	TextView applabel;
    static ActivityManager localActivityManager;
	Button kill;
	CharSequence m;
	int size1;
	public static Integer posit;

	public RunningTaskListAdapter(Context context, List<RunningApp> values) {
		super(context, 0, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.task_list_adaptor, parent,
				false);
		mPackManager = context.getPackageManager();
		appName = (TextView) rowView.findViewById(R.id.appNameText);
		 sizeofrunapp = (TextView) rowView.findViewById(R.id.sizeofrunningapp);

		task = (RelativeLayout) rowView.findViewById(R.id.rltasklistadaptor);
		kill = (Button) rowView.findViewById(R.id.kill);
		applabel= (TextView) rowView.findViewById(R.id.applabel);
		ImageView iv = (ImageView) rowView.findViewById(R.id.detailsIco);
		s = values.get(position).getPkg();
		kill.setTag(position);

		button = values.get(position).isButton();
		
		if (!button) {
		kill.setEnabled(false);
			task.setVisibility(task.GONE);
			
			// Fires only once per click, because im is reset to 1 right after.
			if(im==2){
				Utils.timedrain+=5;
			Utils.counter++;
			}
			im=1;

			
		}

		kill.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				// The position is read back from the tag set on the button above.
				String s = values.get((Integer) v.getTag()).getPkg();
				posit=(Integer) v.getTag();
				stopPackage =s;
				gflag=1;
				
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + s));
				context.startActivity(intent);
				im=2;

				
				
			}
		});

		appName.setText(Utils.list.get(position).getPkg());
		
		applabel.setText(Utils.list.get(position).getLablerunningapp());

		Drawable icon = Utils.list.get(position).getIcon();	
		iv.setImageDrawable(icon);
		size1=Utils.list.get(position).getSize();
		// Integer division by 1000, so 25600 becomes 25MB.
		sizeofrunapp.setText(size1/1000+"MB");

		return rowView;
	}

}
