/*
 * Empty request type with no fields.
 */
package party.potevio.com.partydemoapp.bean.home;

public class QueryAppVerReq {
}
