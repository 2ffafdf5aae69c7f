/*
 * Maps a numeric slide transition type to a lowercase transition name, with the subtype checked
 * only for type 0. Codes with no case, such as 12, 14 to 16, 24, 25 or any negative value, yield
 * null.
 */
package com.tf.show.filter.binary.image;

public abstract class TransitionTypes {

    /**
     * Returns null unless a case assigns a name. For example, type 0 with subType 2 gives null,
     * type 0 with subType 1 gives "cut", and type 13 gives "split" whatever the subtype.
     */
    public static String transitionName(int type, int subType) {
       
        String result = null;
        
        switch(type) {
            case 0:
                // The break leaves the switch before "cut" is assigned, so this subtype gets no
                // name.
                if (subType == 2) {
                    break;
                }
                result = "cut";
                break;
            case 1:
                result = "random";
                break;
            case 2:
                result = "blinds";
                break;
            case 3:
                result = "checker";
                break;
            case 4:
                result = "cover";
                break;
            case 5:
                result = "dissolve";
                break;
            case 6:
                result = "fade";
                break;
            case 7:
                result = "pull";
                break;
            case 8:
                result = "randomBar";
                break;
            case 9:
                result = "strips";
                break;
            case 10:
                result = "wipe";
                break;
            case 11:
                result = "zoom";
                break;
            case 13:
                result = "split";
                break;
            case 17:
                result = "diamond";
                break;
                
            case 18:
                result = "plus";
                break;
            case 19:
                result = "wedge";
                break;
            case 20:
                result = "push";
                break;
            case 21:
                result = "comb";
                break;
            case 22:
                result = "newsflash";
                break;
            // Types 6 and 23 both map to "fade", so two type codes share one name.
            case 23:
                result = "fade";
                break;
            case 26:
                result = "wheel";
                break;
            case 27:
                result = "circle";
                break;
            default:
                break;
        }
        return result;
    }

}
