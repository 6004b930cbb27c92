/*
 * Integration tests that start the MIDlet once in a headless emulator and drive it through its
 * screens as a user would. Each step looks up a command on a screen by its label and calls that
 * screen's listener directly, then polls the display until the expected screen or title appears.
 * The tests share the MIDlet's static fields and its two record stores, "ch_sms" and "sended_sms",
 * so each test builds on what the earlier ones left behind. Every test that raises the record
 * limit sets it back to 50 before it ends. Stored records are read straight from the stores to
 * check what a screen action kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.TimeZone;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

/**
 * Drives every job of the MIDlet through its own screens in MicroEmulator's headless host. One
 * MIDlet runs for the whole class; the methods run in name order, and job13 quits it last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTranslitItTest {

    /**
     * Runs once for the whole class; the MIDlet and its counter thread then live until job13
     * presses "Выход".
     */
    @BeforeClass
    public static void startMidlet() {
        // With the system class loader, the SmsTranslitIt class named in these tests is the one
        // the running MIDlet uses, so its static screens and settings can be read and set here.
        Headless.main(new String[] {"--usesystemclassloader", "SmsTranslitIt"});
        // Polls because startup sets instance and shows the editor on its own schedule, not by the
        // time main returns.
        waitUntil(() -> SmsTranslitIt.instance != null && current() == SmsTranslitIt.maineditor);
    }

    @Before
    public void startOnTheEditor() {
        // A test may end on any screen, so each one starts from the editor; the editor's text and
        // the number field are not cleared here.
        showEditor();
    }

    @Test
    public void job01LiveCountFromStart() {
        // The title reads as the transliterated length and parts, then the original length and
        // parts; an empty editor counts as 0 chars in 1 part, and "Моя" becomes "Moya", 4 chars,
        // against 3 original.
        waitUntil(() -> "t:0:1-o:0:1".equals(SmsTranslitIt.maineditor.getTitle()));
        type("Моя");
        assertEquals("t:4:1-o:3:1", SmsTranslitIt.maineditor.getTitle());
    }

    @Test
    public void job01PartsFollowTheEncoding() {
        // 71 Cyrillic letters fit one part once transliterated but need two as Cyrillic; 161 Latin
        // letters need two parts either way; 81 "я" become 162 chars of "ya", which is two parts.
        type(repeat("а", 71));
        assertEquals("t:71:1-o:71:2", SmsTranslitIt.maineditor.getTitle());
        type(repeat("a", 161));
        assertEquals("t:161:2-o:161:2", SmsTranslitIt.maineditor.getTitle());
        type(repeat("я", 81));
        assertEquals("t:162:2-o:81:2", SmsTranslitIt.maineditor.getTitle());
    }

    @Test
    public void job02Translit() {
        // Traced: Ё gives Yo, Щ gives W, И gives I, so "Ёлка и ЩИ" becomes "Yolka i WI".
        type("Ёлка и ЩИ");
        press(SmsTranslitIt.maineditor, "Транслит");
        assertEquals("Yolka i WI", SmsTranslitIt.maineditor.getString());
    }

    @Test
    public void job03TransmitAsksOnlyForLongCyrillic() {
        // Six Cyrillic letters fit one part, so the number screen opens with no warning.
        type("Привет");
        press(SmsTranslitIt.maineditor, "Передать");
        waitFor(SmsTranslitIt.tel_no);
        assertEquals("Номер:", SmsTranslitIt.tel_no.getTitle());

        showEditor();
        // 71 "я" need two parts, so the warning comes first; "Нет" keeps the Cyrillic text and
        // goes on to the number screen.
        type(repeat("я", 71));
        press(SmsTranslitIt.maineditor, "Передать");
        waitFor(SmsTranslitIt.alert_me);
        assertEquals("Предупреждение", SmsTranslitIt.alert_me.getTitle());
        press(SmsTranslitIt.alert_me, "Нет");
        waitFor(SmsTranslitIt.tel_no);
        assertEquals(repeat("я", 71), SmsTranslitIt.maineditor.getString());

        // The editor still holds the 71 "я"; "Да" transliterates them and returns to the editor
        // instead of the number screen.
        showEditor();
        press(SmsTranslitIt.maineditor, "Передать");
        waitFor(SmsTranslitIt.alert_me);
        press(SmsTranslitIt.alert_me, "Да");
        waitFor(SmsTranslitIt.maineditor);
        assertEquals(repeat("ya", 71), SmsTranslitIt.maineditor.getString());
    }

    @Test
    public void job04SendKeepsTheMessage() throws Exception {
        send("+79001234567", "Привет");
        assertEquals("Статус", SmsTranslitIt.sentForm.getTitle());
        assertEquals("Сообщение отправлено", ((StringItem) SmsTranslitIt.sentForm.get(0)).getText());
        // A kept record is three strings: the date text, the number and the message.
        String[] kept = lastRecord("sended_sms");
        assertFalse(kept[0].contains("GMT"));
        assertEquals("+79001234567", kept[1]);
        assertEquals("Привет", kept[2]);

        showEditor();
        // Sends once more with the default zone set to Moscow; a record must still be kept with
        // the right text.
        inMoscowTime(() -> send("+79001234567", "Зона"));
        assertEquals("Зона", lastRecord("sended_sms")[2]);
    }

    @Test
    public void job05FailedSendAndRetry() {
        type("Повтор");
        press(SmsTranslitIt.maineditor, "Передать");
        waitFor(SmsTranslitIt.tel_no);
        // An empty number is refused when the SMS connection opens, which brings up the error
        // screen.
        SmsTranslitIt.numberField.setString("");
        press(SmsTranslitIt.tel_no, "Отправить");
        waitFor(SmsTranslitIt.repeatForm);
        assertEquals("Ошибка", SmsTranslitIt.repeatForm.getTitle());
        press(SmsTranslitIt.repeatForm, "Назад");
        waitFor(SmsTranslitIt.tel_no);

        // "12ab" is refused too; the retry with "Да" sends to whatever the number field holds when
        // it is pressed.
        SmsTranslitIt.numberField.setString("12ab");
        press(SmsTranslitIt.tel_no, "Отправить");
        waitFor(SmsTranslitIt.repeatForm);
        SmsTranslitIt.numberField.setString("+79001234567");
        press(SmsTranslitIt.repeatForm, "Да");
        waitFor(SmsTranslitIt.sentForm);
    }

    @Test
    public void job06StatusNewClearsTheEditor() {
        send("+79001234567", "Старое");
        // "Новое" on the status screen returns to the editor with its text cleared.
        press(SmsTranslitIt.sentForm, "Новое");
        waitFor(SmsTranslitIt.maineditor);
        assertEquals("", SmsTranslitIt.maineditor.getString());
    }

    @Test
    public void job07SaveDraft() throws Exception {
        // The number field's value is saved with the draft even though the save is pressed on the
        // editor.
        SmsTranslitIt.numberField.setString("+7911");
        type("Черновик");
        press(SmsTranslitIt.maineditor, "Сохранить");
        String[] draft = lastRecord("ch_sms");
        assertFalse(draft[0].contains("GMT"));
        assertEquals("+7911", draft[1]);
        assertEquals("Черновик", draft[2]);

        // type replaces the editor's text, so this second draft holds only "Зона".
        type("Зона");
        inMoscowTime(() -> press(SmsTranslitIt.maineditor, "Сохранить"));
        assertEquals("Зона", lastRecord("ch_sms")[2]);
    }

    @Test
    public void job08Drafts() throws Exception {
        press(SmsTranslitIt.maineditor, "Черновики");
        waitFor(SmsTranslitIt.ch_List);
        press(SmsTranslitIt.ch_List, "Стереть всё");
        press(SmsTranslitIt.ch_List, "Назад");
        press(SmsTranslitIt.maineditor, "Черновики");
        waitFor(SmsTranslitIt.ch_List);
        // Once every draft is erased, the list's title shows that it is empty.
        assertEquals("No records found", SmsTranslitIt.ch_List.getTitle());

        showEditor();
        SmsTranslitIt.numberField.setString("111");
        type("Первый");
        press(SmsTranslitIt.maineditor, "Сохранить");
        press(SmsTranslitIt.maineditor, "Черновики");
        waitFor(SmsTranslitIt.ch_List);
        assertEquals("Первый", SmsTranslitIt.ch_List.getString(0));
        // SELECT_COMMAND is the list's implicit select command; it opens the view screen with the
        // text and the saved date text.
        press(SmsTranslitIt.ch_List, List.SELECT_COMMAND);
        waitFor(SmsTranslitIt.draftViewForm);
        assertEquals("Первый", ((StringItem) SmsTranslitIt.draftViewForm.get(0)).getText());
        assertEquals(lastRecord("ch_sms")[0], ((StringItem) SmsTranslitIt.draftViewForm.get(1)).getText());
        press(SmsTranslitIt.draftViewForm, "Назад");
        waitFor(SmsTranslitIt.ch_List);

        // Both fields are cleared first, so the asserts below prove that "Редактировать" fills
        // them from the draft.
        SmsTranslitIt.numberField.setString("");
        SmsTranslitIt.maineditor.setString("");
        press(SmsTranslitIt.ch_List, "Редактировать");
        waitFor(SmsTranslitIt.maineditor);
        assertEquals("Первый", SmsTranslitIt.maineditor.getString());
        assertEquals("111", SmsTranslitIt.numberField.getString());

        SmsTranslitIt.maineditor.setString("");
        press(SmsTranslitIt.maineditor, "Черновики");
        waitFor(SmsTranslitIt.ch_List);
        // "Передать" on the list copies the draft's text into the editor and opens the number
        // screen.
        press(SmsTranslitIt.ch_List, "Передать");
        waitFor(SmsTranslitIt.tel_no);
        assertEquals("Первый", SmsTranslitIt.maineditor.getString());

        showEditor();
        press(SmsTranslitIt.maineditor, "Черновики");
        waitFor(SmsTranslitIt.ch_List);
        press(SmsTranslitIt.ch_List, "Стереть");
        assertEquals(0, SmsTranslitIt.ch_List.size());
        assertEquals(0, records("ch_sms").size());
        // Commands on the emptied list leave it as it is.
        for (String label : new String[] {"Стереть", "Редактировать", "Передать"}) {
            press(SmsTranslitIt.ch_List, label);
        }
        // Selecting on the empty list must not open a view screen either.
        press(SmsTranslitIt.ch_List, List.SELECT_COMMAND);
        assertEquals(SmsTranslitIt.ch_List, current());

        // With a limit of 101, all 101 saves stay; the limit goes back to 50 afterwards for the
        // later tests.
        saveSettings(false, false, "101");
        for (int i = 0; i < 101; i++) {
            press(SmsTranslitIt.maineditor, "Сохранить");
        }
        press(SmsTranslitIt.maineditor, "Черновики");
        waitFor(SmsTranslitIt.ch_List);
        assertEquals(101, SmsTranslitIt.ch_List.size());
        press(SmsTranslitIt.ch_List, "Стереть всё");
        saveSettings(false, false, "50");
    }

    @Test
    public void job09SentMessages() throws Exception {
        press(SmsTranslitIt.maineditor, "Отправленные");
        waitFor(SmsTranslitIt.sms_List);
        press(SmsTranslitIt.sms_List, "Стереть всё");
        showEditor();
        send("+79007654321", "Отправлено");

        showEditor();
        press(SmsTranslitIt.maineditor, "Отправленные");
        waitFor(SmsTranslitIt.sms_List);
        assertEquals(1, SmsTranslitIt.sms_List.size());
        press(SmsTranslitIt.sms_List, List.SELECT_COMMAND);
        waitFor(SmsTranslitIt.sentViewForm);
        assertEquals("Отправлено", ((StringItem) SmsTranslitIt.sentViewForm.get(0)).getText());
        assertEquals("+79007654321", ((StringItem) SmsTranslitIt.sentViewForm.get(1)).getText());
        assertEquals(lastRecord("sended_sms")[0], ((StringItem) SmsTranslitIt.sentViewForm.get(2)).getText());
        press(SmsTranslitIt.sentViewForm, "Назад");
        waitFor(SmsTranslitIt.sms_List);

        SmsTranslitIt.maineditor.setString("");
        press(SmsTranslitIt.sms_List, "Редактировать");
        waitFor(SmsTranslitIt.maineditor);
        assertEquals("Отправлено", SmsTranslitIt.maineditor.getString());

        press(SmsTranslitIt.maineditor, "Отправленные");
        waitFor(SmsTranslitIt.sms_List);
        press(SmsTranslitIt.sms_List, "Стереть");
        assertEquals(0, SmsTranslitIt.sms_List.size());
        assertEquals(0, records("sended_sms").size());

        saveSettings(false, false, "101");
        for (int i = 0; i < 101; i++) {
            // Calls the number screen's listener directly although the status screen is showing;
            // each call sends to the number still in the field and keeps a record.
            press(SmsTranslitIt.tel_no, "Отправить");
        }
        showEditor();
        press(SmsTranslitIt.maineditor, "Отправленные");
        waitFor(SmsTranslitIt.sms_List);
        assertEquals(101, SmsTranslitIt.sms_List.size());
        press(SmsTranslitIt.sms_List, "Стереть всё");
        saveSettings(false, false, "50");
    }

    @Test
    public void job10LayoutEditSaveAndReload() {
        press(SmsTranslitIt.maineditor, "Раскладка");
        waitFor(SmsTranslitIt.chars_Form);
        List table = SmsTranslitIt.chars_Form;
        // 66 rows: 33 upper-case letters, then 33 lower-case letters, so row 24 is Ч and row 65 is
        // я.
        assertEquals(66, table.size());
        assertEquals("А -> A", table.getString(0));
        assertEquals("я -> ya", table.getString(65));
        assertEquals("Ч -> 4", table.getString(24));

        table.setSelectedIndex(24, true);
        press(table, "Изменить");
        waitUntil(() -> current() instanceof CharEditForm);
        CharEditForm edit = (CharEditForm) current();
        edit.textField.setString("Ch");
        // "Ок" writes the edited value back into the table row, but only "Сохранить" below stores
        // the table.
        press(edit, "Ок");
        waitFor(table);
        assertEquals("Ч -> Ch", table.getString(24));
        press(table, "Сохранить");
        waitFor(SmsTranslitIt.maineditor);
        type("Час");
        // "Час" with Ч mapped to "Ch" now counts 4 transliterated chars instead of 3.
        assertTrue(SmsTranslitIt.maineditor.getTitle().startsWith("t:4:"));
        press(SmsTranslitIt.maineditor, "Транслит");
        assertEquals("Chas", SmsTranslitIt.maineditor.getString());

        // A restart: the built-in table again, then the counter's first pass loads the saved one.
        SmsTranslitIt.initCharTable();
        // Clearing the flag makes the counter thread's next pass read the stored table back over
        // the built-in one.
        SmsTranslitIt.sms_counter.charsLoaded = false;
        waitUntil(() -> "Ch".equals(SmsTranslitIt.transliticCharArray[24]));
        press(SmsTranslitIt.maineditor, "Раскладка");
        waitFor(SmsTranslitIt.chars_Form);
        assertEquals("Ч -> Ch", SmsTranslitIt.chars_Form.getString(24));
    }

    @Test
    public void job11SettingsSteerAndSurviveARestart() throws Exception {
        saveSettings(true, true, "60");
        // An empty limit keeps the saved one.
        saveSettings(true, true, "");
        // recordLimit[0] holds the limit in effect; the empty field left it at 60.
        assertEquals(60, SmsTranslitIt.recordLimit[0]);
        int sent = records("sended_sms").size();
        // With the first option on, even a two-letter Cyrillic text raises the warning.
        type("Да");
        press(SmsTranslitIt.maineditor, "Передать");
        waitFor(SmsTranslitIt.alert_me);
        press(SmsTranslitIt.alert_me, "Нет");
        waitFor(SmsTranslitIt.tel_no);
        SmsTranslitIt.numberField.setString("+79001234567");
        press(SmsTranslitIt.tel_no, "Отправить");
        waitFor(SmsTranslitIt.sentForm);
        // With the second option on, a sent message adds no record to the store.
        assertEquals(sent, records("sended_sms").size());

        // A restart: the default settings, then the counter's first pass loads the saved ones,
        // also into a settings screen opened before it.
        SmsTranslitIt.optionFlags[0] = false;
        SmsTranslitIt.optionFlags[1] = false;
        SmsTranslitIt.recordLimit[0] = 50;
        showEditor();
        // The settings screen is built before the reload, so the wait below proves that the reload
        // also fills that open screen.
        press(SmsTranslitIt.maineditor, "Настройки");
        SmsTranslitIt.sms_counter.settingsLoaded = false;
        showEditor();
        waitUntil(() -> "60".equals(SmsTranslitIt.settings_Form.sentLimitField.getString()));
        assertTrue(SmsTranslitIt.optionFlags[0] && SmsTranslitIt.optionFlags[1]);
        press(SmsTranslitIt.maineditor, "Настройки");
        waitFor(SmsTranslitIt.settings_Form);
        // Changes made on the screen and left with "Назад" must not reach optionFlags or
        // recordLimit.
        SmsTranslitIt.settings_Form.translitOptions.setSelectedIndex(0, false);
        SmsTranslitIt.settings_Form.sentLimitField.setString("7");
        press(SmsTranslitIt.settings_Form, "Назад");
        waitFor(SmsTranslitIt.maineditor);
        assertTrue(SmsTranslitIt.optionFlags[0]);
        assertEquals(60, SmsTranslitIt.recordLimit[0]);
        saveSettings(false, false, "50");
    }

    @Test
    public void job11StoresKeepOnlyTheLimit() throws Exception {
        // With a limit of 2, the third save drops the oldest draft, so drafts 2 and 3 remain, in
        // id order.
        saveSettings(false, false, "2");
        for (int i = 1; i <= 3; i++) {
            type("Черновик " + i);
            press(SmsTranslitIt.maineditor, "Сохранить");
        }
        java.util.List<String[]> drafts = records("ch_sms");
        assertEquals(2, drafts.size());
        assertEquals("Черновик 2", drafts.get(0)[2]);
        assertEquals("Черновик 3", drafts.get(1)[2]);
        saveSettings(false, false, "50");
    }

    @Test
    public void job12About() {
        press(SmsTranslitIt.maineditor, "О программе");
        waitUntil(() -> current() instanceof AboutForm);
        Form about = (Form) current();
        assertTrue(((StringItem) about.get(0)).getText().startsWith("Приложение производит"));
        press(about, "ОК");
        waitFor(SmsTranslitIt.maineditor);
    }

    @Test
    public void job13ExitEndsTheCounterThread() throws Exception {
        press(SmsTranslitIt.maineditor, "Выход");
        // "Выход" must end the counter thread; join waits at most 5 seconds.
        SmsTranslitIt.sms_counter.join(5000);
        assertFalse(SmsTranslitIt.sms_counter.isAlive());
    }

    /**
     * The two flags map to optionFlags[0] and [1]; an empty limit string keeps the stored limit.
     */
    private static void saveSettings(boolean alwaysTranslit, boolean keepNoSent, String limit) {
        showEditor();
        press(SmsTranslitIt.maineditor, "Настройки");
        waitFor(SmsTranslitIt.settings_Form);
        SmsTranslitIt.settings_Form.translitOptions.setSelectedFlags(new boolean[] {alwaysTranslit, keepNoSent});
        SmsTranslitIt.settings_Form.sentLimitField.setString(limit);
        press(SmsTranslitIt.settings_Form, "Сохранить");
        waitFor(SmsTranslitIt.maineditor);
    }

    /** Runs the step on a phone whose date text names a zone other than GMT. */
    private static void inMoscowTime(Runnable step) {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            step.run();
        } finally {
            // Always goes back to GMT, even when the step fails, so later tests run in the same
            // zone.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        }
    }

    private static void showEditor() {
        Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
        waitFor(SmsTranslitIt.maineditor);
    }

    /** Goes from the editor to the number screen and sends the text to the number. */
    private static void send(String number, String text) {
        type(text);
        press(SmsTranslitIt.maineditor, "Передать");
        waitFor(SmsTranslitIt.tel_no);
        SmsTranslitIt.numberField.setString(number);
        press(SmsTranslitIt.tel_no, "Отправить");
        waitFor(SmsTranslitIt.sentForm);
    }

    /** Types into the editor and waits for a pass of the counter that began after the typing. */
    private static void type(String text) {
        SmsTranslitIt.maineditor.setString(text);
        // A pass that started before setString can still write a title counted from the old text;
        // clearing the title and waiting for it to refill twice ensures that a full pass runs
        // after the typing.
        for (int pass = 0; pass < 2; pass++) {
            SmsTranslitIt.maineditor.setTitle("");
            waitUntil(() -> !"".equals(SmsTranslitIt.maineditor.getTitle()));
        }
    }

    /** Picks the screen's command with this label, as the emulator does for the user. */
    private static void press(Displayable screen, String label) {
        try {
            // getCommands is a non-public method of the emulator's Displayable, reached by
            // reflection; the first command whose label matches is pressed.
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            for (Object command : (Vector<?>) commands.invoke(screen)) {
                if (((Command) command).getLabel().equals(label)) {
                    press(screen, (Command) command);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no command " + label + " on " + screen.getTitle());
    }

    /**
     * Works only for screens that are their own CommandListener, and runs on the test thread
     * whatever screen is showing.
     */
    private static void press(Displayable screen, Command command) {
        ((CommandListener) screen).commandAction(command, screen);
    }

    private static Displayable current() {
        return Display.getDisplay(SmsTranslitIt.instance).getCurrent();
    }

    private static void waitFor(Displayable screen) {
        waitUntil(() -> current() == screen);
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Polls every 20 ms for up to 5 seconds, then fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The records of a store in id order, each read as date, number, text. The store is left open:
     * the emulator closes a store at the first close, and the screens hold it open too.
     */
    private static java.util.List<String[]> records(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        java.util.List<String[]> records = new java.util.ArrayList<>();
        // Ids run from 1 to just below the next id; a deleted id throws InvalidRecordIDException
        // and is skipped.
        for (int id = 1; id < store.getNextRecordID(); id++) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                records.add(new String[] {in.readUTF(), in.readUTF(), in.readUTF()});
            } catch (InvalidRecordIDException deleted) {
            }
        }
        return records;
    }

    private static String[] lastRecord(String name) throws Exception {
        java.util.List<String[]> records = records(name);
        // An empty store makes get(-1) throw IndexOutOfBoundsException.
        return records.get(records.size() - 1);
    }

    /**
     * Zero or fewer repeats give an empty string.
     */
    private static String repeat(String s, int times) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < times; i++) {
            b.append(s);
        }
        return b.toString();
    }
}
