package com.jalvatra.util;

/**
 * A "tel" URI made from a bare phone number. The host comes from the shared default host, because
 * the super constructor receives null.
 */
public class TelUri extends Uri {

	private final static String[] skipPatterns = {
	};
	
	private final static String[] numberPatterns = {
		"\\+?[\\d\\s-]+"//tel-number pattern
	};
	
	private final static String[] formatPatterns = {
		"^<tel:%s>$", //<tel:tel-number>
		"^tel:%s$",   //tel:tel-number 
		"^%s$"        //tel-number				 
	};
	
	private final static String[] phoneContextPatterns = {//an array that contains patterns for numbers that should have the phone context parameter added 
		"^\\+6018.+$",
		"^006018.+$"
	};
	
	private String number;
	
	private TelUri(String user){
		super(user, null, null, null);
	}
	
	private static boolean matchesFormat(String uriString, String pattern){
		boolean matches = false;
		
		for(String numberPattern : numberPatterns)
			if(uriString.matches(String.format(pattern, numberPattern))){
				matches = true;
				break;
			}
		
		return matches;
	}
	
	/**
	 * Strips an optional "<tel:...>" wrapper, then a "tel:" prefix, in that order, so "<tel:+1
	 * 234>" becomes "+1 234". Returns null when what remains is not a number. setUser then drops
	 * every character outside its allowed set, including '-'.
	 */
	public static TelUri parse(String uriString){
		TelUri uri = null;			
		
		if(matchesFormat(uriString, formatPatterns[0]))// the number is of the form <tel:tel-number> 
			uriString = uriString.substring(1, uriString.length() - 1);
	
		if(matchesFormat(uriString, formatPatterns[1]))// the number is of the form tel:tel-number 
			uriString = uriString.substring(4);
			
		if(matchesFormat(uriString, formatPatterns[2])) {// the number is of the form tel-number
			
			String user = uriString.replace(" ", "");
			user =  user.replace("\t", "");
			uri = new TelUri(user);
		}	
			
		return uri;
	}
	
	@Override
	public final String getScheme(){
		return "tel";
	}
	
	@Override
	public final String toUriString(){
		// The rewritten number is cached in the number field on the first call and reused after
		// that.
		String user = number;
		
		if(user == null){
			user = this.user;
			
			boolean skip = false;
			
			//check if the number should be skipped
			for(String pattern : skipPatterns){
				if(user.matches(pattern)){
					skip = true;
					break;
				}
			}
			
			if(!skip)
				if(user.matches("^\\+[\\d\\s-]+$") || user.matches("^\\*\\*[\\d\\s-]+$"));
				else if(user.matches("^00[\\d\\s-]+$")) //user expressed in format requiring international prefix change
					user = String.format("+%s", user.substring(2));
				else if(!user.matches("^0[\\d\\s-]+$")) //user expressed as phone-local-number 
					user = String.format("%s", user);
			
			number = user;
		}
		
		// The phone-context suffix is added only to the returned string, never to the cache, so
		// host is read again on every call.
		if(!user.contains(";phone-context="))
		{
			for(String pattern : phoneContextPatterns){
				if(user.matches(pattern)){
					user += ";phone-context=" + host;
					break;
				}
			}
		}
		
		return String.format("%s:%s", getScheme(), user);		
	}
}
