/*
 * Maps marital-status labels to codes 1 to 7 and back, in the same order in both switches; labels
 * must match exactly, including case and the space in "Civil Union", and anything else gives 0 or
 * an empty string.
 */
package ph.com.calmebex.smartapi.codes;

public abstract class MaritalStatus
{
	public static int parseStatus(String status)
	{
		int result = 0;
		
		// A null status throws NullPointerException at the switch.
		switch (status)
		{
			case "Single":
				result = 1;
				break;
			case "Married":
				result = 2;
				break;
			case "Divorced":
				result = 3;
				break;
			case "Widow":
				result = 4;
				break;
			case "Widower":
				result = 5;
				break;
			case "Civil Union":
				result = 6;
				break;
			case "Separated":
				result = 7;
				break;
		}
		
		return result;
	}
	
	public static String formatStatus(int status)
	{
		String result = "";
		
		switch (status)
		{
			case 1:
				result = "Single";
				break;
			case 2:
				result = "Married";
				break;
			case 3:
				result = "Divorced";
				break;
			case 4:
				result = "Widow";
				break;
			case 5:
				result = "Widower";
				break;
			case 6:
				result = "Civil Union";
				break;
			case 7:
				result = "Separated";
				break;
		}
		
		return result;
	}
}
