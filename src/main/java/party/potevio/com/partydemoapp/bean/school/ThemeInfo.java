/*
 * One study theme, holding a display name and an id.
 */
package party.potevio.com.partydemoapp.bean.school;

public class ThemeInfo {
    public String name;
    public String id;
}
