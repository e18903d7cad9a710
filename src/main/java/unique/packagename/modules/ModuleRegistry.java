/*
 * Process-wide static list of modules, filled once at class load with a single Data3Setter.
 * getModules returns the live list rather than a copy.
 */
package unique.packagename.modules;

import com.jalvatra.provider.entity.Data3Setter;

import java.util.LinkedList;
import java.util.List;

public final class ModuleRegistry {
	
    private static List modules = new LinkedList();
	
	static {
		modules.add(new Data3Setter());
	}
	
	public static List getModules() {
		return modules;
	}

}
