/*
 * Drives the Sample JavaFX window through TestFX and reads the app's private tile array by
 * reflection, so the tests can check tile numbers and selection flags after simulated clicks.
 * Helpers turn tile indexes and canvas coordinates into screen clicks, and assertPuzzle checks
 * each generated puzzle against the eight squares in MAGIC.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import org.testfx.framework.junit5.ApplicationTest;

class SampleTest extends ApplicationTest {
    //3×3の魔方陣8通り
    private static final List<String> MAGIC = List.of("492357816", "276951438", "618753294", "834159672",
            "294753618", "438951276", "816357492", "672159834");
    private Stage stage;
    /**
     * The same array object as Sample's field n, so reads after each click see the app's live
     * state.
     */
    private Number[] tiles;

    @Override
    public void start(Stage stage) throws Exception {
        this.stage = stage;
        Sample sample = new Sample();
        sample.start(stage);
        Field f = Sample.class.getDeclaredField("n");
        // The field is private, so it must be made accessible before get.
        f.setAccessible(true);
        tiles = (Number[]) f.get(sample);
    }

    private int[] nums() {
        return Arrays.stream(tiles).mapToInt(t -> t.num).toArray();
    }

    private boolean[] clicks() {
        boolean[] click = new boolean[9];
        for (int i = 0; i < 9; i++) {
            click[i] = tiles[i].click;
        }
        return click;
    }

    //キャンバス上の座標をクリック
    private void clickBoard(double x, double y) {
        Canvas cv = lookup(node -> node instanceof Canvas).queryAs(Canvas.class);
        clickOn(cv.localToScreen(x, y));
    }

    //最後の空きタイル
    private int emptyTile() {
        int empty = 8;
        // Scans down from index 8 and relies on at least one tile being 0, which a fresh puzzle
        // with six blanks provides; with no blank the index would drop below 0 and throw.
        while (tiles[empty].num != 0) {
            empty--;
        }
        return empty;
    }

    //タイルの中心をクリック
    private void clickTile(int i) {
        clickBoard(tiles[i].x + 100, tiles[i].y + 100);
    }

    //中心が5で他に2つの初期値があり、魔方陣の一つと合う
    private void assertPuzzle(int[] num) {
        assertEquals(5, num[4]);
        assertEquals(3, Arrays.stream(num).filter(v -> v != 0).count());
        assertTrue(MAGIC.stream().anyMatch(m -> {
            for (int i = 0; i < 9; i++) {
                // A clue rules out a square when it differs from that square's digit at the same
                // index, while blanks (0) match anything; for example, 4 at index 0 with 9 at
                // index 1 fits only "492357816".
                if (num[i] != 0 && num[i] != m.charAt(i) - '0') {
                    return false;
                }
            }
            return true;
        }), Arrays.toString(num));
    }

    @Test
    void startShowsWindowMenuButtonsAndPuzzle() {
        assertEquals("魔方陣", stage.getTitle());
        MenuBar menuBar = lookup(".menu-bar").queryAs(MenuBar.class);
        assertEquals("問題 _E", menuBar.getMenus().get(0).getText());
        assertEquals("新しい問題 _N", menuBar.getMenus().get(0).getItems().get(0).getText());
        // Only visible buttons count, and the sorted, joined text "123456789" needs exactly nine
        // buttons labeled 1 to 9 once each.
        String texts = lookup(".button").queryAllAs(Button.class).stream()
                .filter(Button::isVisible).map(Button::getText).sorted().collect(Collectors.joining());
        assertEquals("123456789", texts);
        assertPuzzle(nums());
    }

    @Test
    void newProblemMakesSolvablePuzzle() {
        for (int k = 0; k < 8; k++) {
            // Filling a blank first means assertPuzzle would see a fourth nonzero tile if the new
            // problem kept entered numbers.
            clickTile(emptyTile());
            clickOn("9");
            clickOn("問題 _E").clickOn("#new");
            assertPuzzle(nums());
        }
    }

    @Test
    void pressSelectsTileUnderIt() {
        //左上タイルの下端の5px上
        clickBoard(110, 205);
        assertArrayEquals(new boolean[] {true, false, false, false, false, false, false, false, false}, clicks());
        clickBoard(215, 110);
        // A press in the gap clears every selection flag.
        assertArrayEquals(new boolean[9], clicks());
    }

    @Test
    void numberButtonFillsSelectedTileOnly() {
        int empty = emptyTile();
        int[] expected = nums();
        expected[empty] = 7;
        clickTile(empty);
        clickOn("7");
        assertArrayEquals(expected, nums());
        //タイルの間を押すと選択なし
        clickBoard(215, 110);
        // With nothing selected, the button must leave every tile unchanged, so the same expected
        // array is reused.
        clickOn("3");
        assertArrayEquals(expected, nums());
    }
}
