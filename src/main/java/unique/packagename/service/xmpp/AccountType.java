package unique.packagename.service.xmpp;

/**
 * The kind of an account row. The row stores the ordinal (AccountDao), so the order is fixed.
 */
public enum AccountType {
	FACEBOOK,
	PREDEFINED;

	/** The type stored as this ordinal; null for a value no type has. */
	public static AccountType fromValue(int value) {
		AccountType[] types = values();
		return value >= 0 && value < types.length ? types[value] : null;
	}
}
