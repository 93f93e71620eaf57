/*
 * Orders RunningApp items by getPercentage, highest first; equal values compare as 0 and keep
 * their order under Collections.sort.
 */
package Ixretro;

import dtos.RunningApp;

import java.util.Comparator;

public class ItemPercentCompare  implements Comparator<RunningApp> {
 
    @Override
    public int compare(RunningApp size1, RunningApp size2) {
 
        return size1.getPercentage() ==
        		size2.getPercentage() ? 0 :
        			size1.getPercentage() < size2.getPercentage() ? 1 : -1;
    }
}
