/*
 * Holds a raw list and a flag that ShayariTypeResponseListener fills and sets.
 */
package com.rendario.punjabistatus;

import java.util.ArrayList;

public class ShayariType {
    ArrayList sList ;
    Boolean listUpdated = false ;


}
