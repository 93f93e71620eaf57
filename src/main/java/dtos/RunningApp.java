/*
 * Holds mutable values for one running app (package name, size, label, icon, process id, a
 * percentage and a button flag), each read and written through a plain getter and setter with no
 * checks.
 */
package dtos;

import android.graphics.drawable.Drawable;

public class RunningApp {

	 private String pkg; 
	 private int size;	  
	 /**
	  * Package-private, as are icon, pid and percentage, so other classes in dtos can read or
	  * change them without the accessors.
	  */
	 CharSequence Lablerunningapp;  
	 Drawable icon;  
	 /**
	  * Starts true, unlike the other fields, which stay zero or null until their setters run.
	  */
	 private boolean button=true;
	 int pid;
	 
	 double percentage;

	
	 public boolean isButton() {
		 return button;
	 }
	 public void setButton(boolean button) {
		 this.button = button;
	 }

	public CharSequence getLablerunningapp() {
		return Lablerunningapp;
	}

	public void setLablerunningapp(CharSequence lablerunningapp) {
		Lablerunningapp = lablerunningapp;
	}
	
	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}
	
	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable packageicon) {
		this.icon = packageicon;
	}
	  
    public int getSize() {
        return size;
	}
	  
	public void setSize(int size) {
		this.size = size;
	}
	 
	public String getPkg() {
		return pkg;
	}
	
	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
	
	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}
	 
}
