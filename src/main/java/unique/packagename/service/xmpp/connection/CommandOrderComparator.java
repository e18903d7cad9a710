/*
 * Orders commands by ascending priority so the queue head has the smallest number; equal
 * priorities compare as 0, so their relative order is unspecified.
 */
package unique.packagename.service.xmpp.connection;

import java.util.Comparator;

import unique.packagename.service.xmpp.command.Command;

final class CommandOrderComparator implements Comparator
{
	public final int compare(final Object expCommand, final Object arg1)
	{		
		int priority1 = ((Command) expCommand).priority;
		int priority2 = ((Command) arg1).priority;
		
		// returnt 0 wenn die gleicher Priority
		return priority1 - priority2;
	}
}
