/*
 * Maps gender labels to int codes and back: "Male" is 1, "Female" 2; any other label gives 0 and
 * any other code an empty string.
 */
package ph.com.calmebex.smartapi.codes;

public abstract class Gender
{
	public static int parseGender(String gender)
	{
		int result = 0;
		
		switch (gender)
		{
			case "Male":
				result = 1;
				break;
			case "Female":
				result = 2;
				break;
		}
		
		return result;
	}
	
	public static String formatGender(int gender)
	{
		String result = "";
		
		switch (gender)
		{
			case 1:
				result = "Male";
				break;
			case 2:
				result = "Female";
				break;
		}
		
		return result;
	}
}
