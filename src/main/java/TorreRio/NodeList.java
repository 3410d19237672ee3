package TorreRio;

import java.util.ArrayList;

/**
 * An ordered list of statement nodes, such as the tables of a FROM clause.
 */
public class NodeList<T> extends ArrayList<T> {
}
