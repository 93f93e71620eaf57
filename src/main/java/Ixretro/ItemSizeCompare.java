/*
 * Orders RunningApp items by getSize, largest first; equal sizes compare as 0 and keep their order
 * under Collections.sort.
 */
package Ixretro;

import dtos.RunningApp;

import java.util.Comparator;

public class ItemSizeCompare  implements Comparator<RunningApp> {
 
    @Override
    public int compare(RunningApp size1, RunningApp size2) {
 
        return size1.getSize() ==
        		size2.getSize() ? 0 :
        			size1.getSize() < size2.getSize() ? 1 : -1;
    }
}
