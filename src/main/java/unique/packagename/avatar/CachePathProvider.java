/*
 * Gives the absolute path of the app's cache directory with a trailing separator, so callers can
 * append a file name directly.
 */
package unique.packagename.avatar;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CachePathProvider
{

 private static List pending = new ArrayList();
 private final Context context;

 public CachePathProvider( Context context1 )
 {
  context = context1;
 }

 public static void flush()
 {
  for ( Object o : pending )
  {
  }
 }

 public final String getCachePath()
 {
  StringBuilder stringbuilder = new StringBuilder( 100 );
  String s = context.getCacheDir().getAbsolutePath();
  stringbuilder.append( s );
  // The separator is added only when missing: a path ending in "cache" becomes "cache/", while a
  // path that already ends in "/" is kept as is.
  if ( !s.endsWith( File.separator ) )
  {
   stringbuilder.append( File.separator );
  }
  return stringbuilder.toString();
 }
}
