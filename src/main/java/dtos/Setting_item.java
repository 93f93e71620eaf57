/*
 * Carries one setting entry's title, description and three flags in public fields that any caller
 * can change directly.
 */
package dtos;

public class Setting_item 
{
	  public String title;
	  
	  public String description;
	 
	  public boolean ischecked;
	  
	  public boolean textchk;
	  public boolean buttonchk;
	  
	 
	  /**
	   * Leaves both strings null and all three flags false.
	   */
	  public Setting_item() {
	  }
	  
	  public Setting_item(String title,String description,boolean ischecked,boolean textchk,boolean buttonchk)
	  {
		  this.title=title;
		  this.description=description;
		  this.ischecked=ischecked;
		  this.textchk=textchk;
		  this.buttonchk= buttonchk;
	  }
	  
}
