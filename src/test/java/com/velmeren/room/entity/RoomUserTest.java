/*
 * Checks that RoomUser.parseJson takes the nickname and role from the nested properties object of
 * a JSON string, running under Robolectric with a plain Application.
 */
package com.velmeren.room.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomUserTest {

    @Test
    public void parseJsonReadsTheUserFromItsProperties() {
        // Only the two nested fields are asserted below; the top-level id is parsed but never
        // checked.
        RoomUser user = new RoomUser().parseJson("{\"id\":\"u1\",\"properties\":{\"nickname\":\"Ann\",\"role\":2}}");
        assertEquals("Ann", user.getNickName());
        assertEquals(2, user.getRole());
    }
}
