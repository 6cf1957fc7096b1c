package com.solvonex.app.promotion.lib;

import java.io.Serializable;

/**
 * Base of the promotion server's reply models that TaskPerformer parses. Serializable, since lists
 * of them travel in intent extras.
 */
public class BaseModel implements Serializable {
}
