/*
 * Orders ApiRequests by descending getPriority(), so a queue yields the highest first.
 */
package cc.quicklogin.network;

import java.util.Comparator;

public class PriorityComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        ApiRequest r1 = (ApiRequest) o1;
        ApiRequest r2 = (ApiRequest) o2;
        return r2.getPriority() - r1.getPriority();
    }
}
