package unnamed;

import static org.junit.Assert.assertEquals;

import com.garsatro.im.module.adapter.ContactFriendAdapter;
import com.garsatro.im.module.main.bean.AddressBookBean;
import com.garsatro.im.module.main.bean.ContactMatchListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact list sorts names by their pinyin (PinyinHelper + PinyinComparator, as
 * ContactFriendAdapter uses them): a header per initial, names outside A-Z last under "#".
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

    @Test
    public void contactsAreSortedByPinyinUnderTheirInitials() {
        ContactFriendAdapter adapter = new ContactFriendAdapter(RuntimeEnvironment.getApplication());
        List<AddressBookBean> contacts = new ArrayList<>();
        for (String name : new String[]{"王五", "9号", "阿明", "张三", "bob", "李四", "Lucy"}) {
            AddressBookBean bean = new AddressBookBean();
            bean.setName(name);
            contacts.add(bean);
        }

        adapter.setData(contacts);

        assertEquals(Arrays.asList("A", "B", "L", "W", "Z", "#"), adapter.getIndexCharacters());
        List<String> rows = new ArrayList<>();
        for (ContactMatchListBean row : adapter.matchList) {
            rows.add(row.getAddressBookBean() == null ? "[" + row.getCharacter() + "]" : row.getAddressBookBean().getName());
        }
        assertEquals(Arrays.asList("[A]", "阿明", "[B]", "bob", "[L]", "李四", "Lucy", "[W]", "王五", "[Z]", "张三",
                "[#]", "9号"), rows);
    }
}
