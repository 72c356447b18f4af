/*
 * Concrete BaseLog that adds nothing, carrying only Id, LogDate and UserLogTime.
 */
package tr.com.rallenix.app.model;

import java.io.Serializable;

public final class GenericLog extends BaseLog implements Serializable {

}
