package party.potevio.com.partydemoapp.bean.home;

import java.io.Serializable;

/**
 * One person in GetDeveloperListRsp.personInfoList; status 1 applicant, 2 activist,
 * 3 planned candidate, 4 probationary member. url is the avatar.
 */
public class DeveloperInfo implements Serializable {
    public String id;
    public String name;
    /**
     * status is kept as given; values outside 1 to 4 are not rejected.
     */
    public int status;
    public String url;

    public String getUrl() {
        return url;
    }
}
