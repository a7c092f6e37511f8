/*
 * A serializable list of NewResultElement records, with "new_results" as its data name.
 */
package pl.renriro.milionerzy.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewResList implements Serializable {
	public static final String DATA_NAME = "new_results";
	public static final long serialVersionUID = 5598494201713928190L;

	List<NewResultElement> list = new ArrayList<NewResultElement>();

}
