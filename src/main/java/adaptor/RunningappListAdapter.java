/*
 * Renders each RunningApp as a recycled row with an icon, a label cut to 22 characters and its
 * size as a percentage of total device RAM. A bar's width grows in 20-pixel steps with that
 * percentage. Rows whose isButton is false get a disabled button and the text Stopped. A button
 * click records the package and position in public statics. It then launches the system
 * app-details screen with startActivityForResult, so the result returns to the hosting Activity
 * under request code 1.
 */
package adaptor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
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

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class RunningappListAdapter extends ArrayAdapter<RunningApp>{		
 
    private final Context context;
    private final List<RunningApp> values;
 public static int pos;
 ActivityManager manager;
 boolean button;
 private int wat, initial_memory;
 public static RelativeLayout DarkAnimation;
 public static RelativeLayout LightAnimation;
 /**
  * Points at the button of the most recently inflated row only; reused rows do not update it.
  */
 public static Button kill1;
 public static int initialWidthsecond, actualWidthsecond;
 String pkg;
 public static String stopPackage;

    public RunningappListAdapter(Context context, List<RunningApp> values) {
        super(context,0, values);
        this.context = context;
        this.values = values;
       
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        final RunningApp  p=new RunningApp();
    	LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	final ViewHolder holder;
    	// The ViewHolder stored as the row's tag lets recycled rows skip the findViewById lookups.
    	if (convertView==null) {
			convertView = inflater.inflate(R.layout.monitoring, parent,false);
			
			holder=new ViewHolder();
			holder.runningtext=(TextView) convertView.findViewById(R.id.tvRunningtext);
			holder.AppLabel = (TextView) convertView.findViewById(R.id.tvrunapplabel);
	        holder.AppSize = (TextView) convertView.findViewById(R.id.appsize);    
	        holder.DarkAnimation=(RelativeLayout) convertView.findViewById(R.id.grayanimation);
	        holder.LightAnimation =(ImageView) convertView.findViewById(R.id.yellowanimation);
	        holder.kill=(Button) convertView.findViewById(R.id.brunappkill);
	        holder.image = (ImageView) convertView.findViewById(R.id.ivrunapp);
	        kill1=holder.kill;
			convertView.setTag(holder);
			
		} else {
			
			holder=(ViewHolder) convertView.getTag();
			
		}
    	
    	holder.kill.setTag(position);
    	
    	button = values.get(position).isButton();  	
    	// Setting enabled in both branches matters because a recycled row keeps the previous
    	// entry's button state.
    	if (button) {
    		holder.kill.setEnabled(true);
    	} else {
    		holder.kill.setEnabled(false);
    		holder.runningtext.setText("Stopped");
    		
    	
    	}
    	
        holder.kill.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				pkg = values.get((Integer) v.getTag()).getPkg();
				pos=(Integer) v.getTag();
				
				stopPackage=pkg;
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + pkg));
				((Activity) context).startActivityForResult(intent, 1);
				
			}
		});
         
        int size1 = values.get(position).getSize();
        // Reads /proc/meminfo again for every row drawn.
        long totalMb = getTotalMemory();
        // Integer division happens before widening to float: 51200 gives 51, and with 2048 MB
        // total the percent is 100*51/2048 ≈ 2.49, shown as 2.5%.
        float size = size1/1000;
		float mypercent = (100f * size ) / totalMb;
		String newstring = String.format("%.1f",mypercent );
		int per=(int) mypercent;
		holder.AppSize.setText(newstring+"%");
		ViewGroup.LayoutParams params=holder.LightAnimation.getLayoutParams();
	    	// The checks run in order and later matches overwrite earlier ones, so exactly 1 gets
	    	// 40, not 20. A value of 2.49 lands in the 2–3 band for 60, and 10 or more caps at
	    	// 220. A -1 total from getTotalMemory makes the percent negative and the width 20.
	    	if(mypercent<=1){
	    		params.width=20;
	    	}
	    	if(mypercent>=1&&mypercent<2){
	    		params.width=40;
	    	}
	    	if(mypercent>=2&&mypercent<3){
	    		params.width=60;
	    	}
	    	if(mypercent>=3&&mypercent<4){
	    		params.width=80;
	    	}
	    	if(mypercent>=4&&mypercent<5){
	    		params.width=100;
	    	}
	    	if(mypercent>=5&&mypercent<6){
	    		params.width=120;
	    	}
	    	if(mypercent>=6&&mypercent<7){
	    		params.width=140;
	    	}
	    	if(mypercent>=7&&mypercent<8){
	    		params.width=160;
	    	}
	    	if(mypercent>=8&&mypercent<9){
	    		params.width=180;
	    	}
	    	if(mypercent>=9&&mypercent<10){
	    		params.width=200;
	    	}
	    	if(mypercent>=10){
	    		params.width=220;
	    	}	    	
	    	
    	Drawable icon=values.get(position).getIcon(); 
    	// Falls back to the launcher icon when the entry has none.
    	if (icon!=null) {
    		holder.image.setImageDrawable(values.get(position).getIcon());
        		
		} else {
			holder.image.setImageResource(R.drawable.ic_launcher);
		}
    	

        CharSequence label = values.get(position).getLablerunningapp();
        
        String lab=label.toString();
        
        if (lab!=null) {
			// Labels longer than 22 characters keep their first 22 plus " ...".
			if (lab.length()>22) {
				holder.AppLabel.setText(lab.substring(0, 22)+" ...");
			} else {
				holder.AppLabel.setText(lab);
			}
		} else {
			
			String pkgName=values.get(position).getPkg();
			
			if (pkgName.length()>22) {
				holder.AppLabel.setText(pkgName.substring(0, 22)+" ...");
			} else {
				holder.AppLabel.setText(pkgName);
			}
    	
		}
        	return convertView;
    }
    
	 // total RAM in MB, read from the first line of /proc/meminfo
	   public long getTotalMemory() {
	        String path = "/proc/meminfo";
	        String memTotalLine;
	        String[] fields;

	        try {
	            FileReader fileReader = new FileReader(path);
	            BufferedReader reader = new BufferedReader(
	                    fileReader, 8192);
	            memTotalLine = reader.readLine();// MemTotal line
	            // A line such as "MemTotal: 3906000 kB" splits into "MemTotal:", "3906000" and
	            // "kB", so fields[1] is the size in kB; dividing by 1024 gives 3814 MB.
	            fields = memTotalLine.split("\\s+");

	            initial_memory = Integer.valueOf(fields[1]).intValue() / 1024;

	            reader.close();

	            return initial_memory;
	        } catch (IOException e) {

	            // -1 signals the file could not be read, which makes the caller's percentage
	            // negative.
	            return -1;
	        }

	    }

	/**
	 * Per-row cache of child views, kept in the row's tag.
	 */
	class ViewHolder {
		TextView AppLabel;
		TextView AppSize;
		Button kill;
		ImageView image;
		public RelativeLayout DarkAnimation;
		public ImageView LightAnimation;
		TextView runningtext;
		
	}
}
