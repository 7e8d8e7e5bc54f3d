/*
 * Carries a chosen color id, a chosen trim id, that trim's name and a list of result trim ids
 * together as one message.
 */
package com.sohu.auto.searchcar.event;

import java.util.ArrayList;

public class ChooseColorOrTrimEvent {

    public Integer colorId;

    public Integer trimId;

    public ArrayList<Integer> resultTrimIds;

    public String trimName;

    /**
     * Stores the given list reference as it is, without making a copy.
     */
    public ChooseColorOrTrimEvent(Integer colorId, Integer trimId, ArrayList<Integer> trimIds,String trimName){
        this.colorId = colorId;
        this.trimId = trimId;
        this.resultTrimIds = trimIds;
        this.trimName = trimName;
    }
}
