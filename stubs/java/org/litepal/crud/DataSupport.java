// Stand-in for LitePal (not served here): the model base that RepairBO extends; the app stores none.
package org.litepal.crud;

public class DataSupport {
}
