/*
 * Describes an HTTP GET that fetches SIP provisioning data for one account id and stores the
 * returned credentials. The HTTP layer takes the URL, method, headers and an empty body from this
 * object and passes the response text to parseResponse. parseResponse writes server, port, user
 * name and password into the default account's settings, creating an account when none exists. The
 * headers identify the device by a hashed, UUID-shaped identifier.
 */
package unique.packagename.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.settings.SettingsSource;
import com.jalvatra.util.DeviceIdChecker;
import com.jalvatra.util.DeviceUtils;
import com.jalvatra.util.StringUtils2;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpResult;
import unique.packagename.http.RequestMethods;
import unique.packagename.http.ResultCode;

public final class ProvisioningRequest
 implements HttpAction
{

 private String accountId;

 /**
  * Taken once when the request is built; parseResponse reads and edits accounts through it.
  */
 private AccountManager2 accountManager = AccountManagerLocator.getManager();

 public ProvisioningRequest( String s )
 {
  accountId = s;
 }

 @Override
 public final HttpEntity getBody()
 {
  return null;
 }

 @Override
 public final String getUrl()
 {
  // The account id, URL-encoded, fills the single %s in the path.
  return String.format( "https://www.provisioning.example/ps/get/p1/%s.xml", new Object[] {
   Uri.encode( accountId )
  } );
 }

 @Override
 public final HttpResult parseResponse( String s )
 {
  HttpResult httpresult;
  try
  {
   // The response must hold an "account" object. User name and password are required, so a missing
   // one throws JSONException and yields AUTH_FAIL; server and port are optional.
   JSONObject obj = new JSONObject( s ).getJSONObject( "account" );
   String server = obj.optString( "server" );
   String s1 = obj.optString( "port" );
   String s2 = obj.getString( "username" );
   String s3 = obj.getString( "password" );
   obj.optString( "webpassword" );
   AccountSettings2 obj1;
   if ( accountManager.hasAccounts() )
   {
    obj1 = accountManager.getDefaultSettings();
   }
   else
   {
    SipAccount account = accountManager.createAccount( true );
    obj1 = accountManager.getSettings( account );
   }
   SettingsSource source = obj1.edit();
   // An empty server or port value leaves the stored one unchanged.
   if ( !TextUtils.isEmpty( server ) )
   {
    source.setSipServer( server );
   }
   if ( !TextUtils.isEmpty( s1 ) )
   {
    source.setSipPort( Integer.parseInt( s1 ) );
   }
   source.setUserName( s2 );
   source.setPassword( s3 );
   source.commit();
   // On success the result carries the user name and password, in that order.
   httpresult = new HttpResult( ResultCode.OK, new String[] {
    s2, s3
   } );
  }
  catch ( JSONException e )
  {
   Log.e( "ProvisioningAction", "", e );
   httpresult = new HttpResult( ResultCode.AUTH_FAIL, "Provisioning failed", e );
  }
  return httpresult;
 }

 @Override
 public final int getMethod()
 {
  return RequestMethods.GET;
 }

 @Override
 public final Map getHeaders( Context context )
 {
  HashMap hashmap = new HashMap();
  // Try the available device identifiers in turn, generating a stored random one as a last resort
  String obj = Settings.Secure.getString( context.getContentResolver(), "android_id" );
  if ( DeviceIdChecker.isInvalidDeviceId( obj ) )
  {
   obj = ( (TelephonyManager) context.getSystemService( "phone" ) ).getDeviceId();
  }
  if ( DeviceIdChecker.isInvalidDeviceId( obj ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
  {
   obj = Build.SERIAL;
  }
  if ( DeviceIdChecker.isInvalidDeviceId( obj ) )
  {
   // The random id is saved so later calls reuse the same value.
   SharedPreferences sharedpreferences = context.getSharedPreferences( "pref.udid.random", 0 );
   obj = sharedpreferences.getString( "random_udid", "" );
   if ( StringUtils2.isBlank( obj ) )
   {
    SharedPreferences.Editor editor = sharedpreferences.edit();
    SecureRandom random = new SecureRandom();
    // 64 random bits printed in hex give at most 16 characters, since leading zeros are dropped.
    obj = ( new BigInteger( 64, random ) ).toString( 16 );
    editor.putString( "random_udid", obj );
    editor.commit();
    Log.e( "DeviceId", "DeviceId : random udid " + obj );
   }
  }
  String hash = StringUtils2.hash( obj + "JOIN" );
  // Format the hash like a UUID
  StringBuilder uuid = new StringBuilder( hash );
  // Each insert shifts the later characters, so offsets 8, 13, 18 and 23 give groups of 8-4-4-4
  // followed by the rest; a 32-character hash becomes 36 characters. The hash must be at least 20
  // characters long, or the last insert runs past the end and throws.
  uuid.insert( 8, "-" );
  uuid.insert( 13, "-" );
  uuid.insert( 18, "-" );
  uuid.insert( 23, "-" );
  hashmap.put( "Vs-Device-Uuid", uuid.toString() );
  hashmap.put( "Vs-Device-Model", DeviceUtils.getModel() );
  hashmap.put( "Vs-Device-Name", DeviceUtils.getName() );
  hashmap.put( "Vs-Os-Family", "Android" );
  hashmap.put( "Vs-Os-Version", DeviceUtils.getAndroidVersion() );
  hashmap.put( "Vs-Os-Locale", "" );
  return hashmap;
 }
}
