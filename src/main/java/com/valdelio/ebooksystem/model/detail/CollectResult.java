package com.valdelio.ebooksystem.model.detail;

import com.valdelio.ebooksystem.model.StatusData;

/**
 * The answer to adding or removing a course from the followed list.
 */
public class CollectResult extends StatusData {
}
