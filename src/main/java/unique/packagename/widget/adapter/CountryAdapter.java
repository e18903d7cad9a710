package unique.packagename.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unique.packagename.widget.country.CountryCodeResolver;

/**
 * The countries for the profile's country spinner, by name in the device language; each position
 * stands for an upper-case two-letter code and its dialling prefix.
 */
public final class CountryAdapter extends ArrayAdapter<String> {

    private final List<String> isoCodes;
    private final CountryCodeResolver resolver;

    public CountryAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resolver = new CountryCodeResolver(context);
        isoCodes = new ArrayList<String>(PhoneNumberUtil.getInstance().getSupportedRegions());
        final Collator collator = Collator.getInstance();
        Collections.sort(isoCodes, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return collator.compare(name(first), name(second));
            }
        });
        for (String iso : isoCodes) {
            add(name(iso));
        }
    }

    /** The position of the country with this code, or 0 (the first) when the list lacks it. */
    public int getPositionForIso(String countryIso) {
        return Math.max(isoCodes.indexOf(countryIso), 0);
    }

    public String getCountryIso(int position) {
        return isoCodes.get(position);
    }

    public int getCountryCode(int position) {
        return resolver.getPrefix(isoCodes.get(position));
    }

    private static String name(String countryIso) {
        return new Locale("", countryIso).getDisplayCountry();
    }
}
