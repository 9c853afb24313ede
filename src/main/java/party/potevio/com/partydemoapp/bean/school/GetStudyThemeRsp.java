/*
 * Response with ThemeInfo entries; the list starts empty, not null, when the object is constructed
 * directly.
 */
package party.potevio.com.partydemoapp.bean.school;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetStudyThemeRsp extends BaseRsp {
    public List<ThemeInfo> themeInfoList = new ArrayList<ThemeInfo>();
}
