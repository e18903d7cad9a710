package unique.packagename.widget.country;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * The international dialling prefix of a country, e.g. 44 for "GB", from libphonenumber's
 * metadata.
 */
public final class CountryCodeResolver {

    public CountryCodeResolver(Context context) {
    }

    /**
     * @param countryIso two-letter country code in upper case
     * @return the country's calling code, or 0 for an unknown or empty code
     */
    public int getPrefix(String countryIso) {
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso);
    }
}
