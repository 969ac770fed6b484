/*
 * Runs a JavaFX puzzle window: a 640-pixel canvas shows a 3×3 grid of image tiles, and a 3×3
 * keypad of digit buttons sits to its right. start builds the tiles, images, menu and keypad, then
 * generates a problem and draws it. A mouse press selects the tile under the pointer, a keypad
 * press writes its digit into the selected tile, and the menu item makes a new problem. Each
 * handler changes the shared tile array n and then repaints the whole canvas through drawCanvas.
 * newProblem fills ans with a fixed center of 5 plus two random givens and copies ans into the
 * tiles.
 */
import java.util.Random;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class Sample extends Application {
    //JavaFXに関する変数
    private Canvas cv;
    /**
     * Tiles in row-major order, index row * 3 + column; every handler assumes all nine exist,
     * which start guarantees before showing the stage.
     */
    private Number[] n = new Number[9];

    private int[]ans = new int[9]; //答えの数値

    /**
     * Index 0 is the empty tile background, 1 to 9 are the digit images matching Number.num, and
     * 10 is the selected tile background.
     */
    private Image[] img = new Image[11]; //他画像読み込み用
    @Override
    public void start(Stage stage) throws Exception {
        //イベントのハンドラーのインスタンス化
        MyActionEventHandler actionEventHandler = new MyActionEventHandler();
        MyMouseEventHandler mouseEventHandler = new MyMouseEventHandler();
        MyButtonEventHandler buttonEventHandler = new MyButtonEventHandler();

        //キャンバス周り
        cv = new Canvas(640, 640);
        MenuBar menuBar = new MenuBar();
        menuBar.setBackground(new Background(new BackgroundFill(Color.LIGHTGRAY,null,null)));


        //画像読み込み
        //画像作成・変更時はここに
        img[0] = new Image("space.png");
        img[1] = new Image("1.png");
        img[2] = new Image("2.png");
        img[3] = new Image("3.png");
        img[4] = new Image("4.png");
        img[5] = new Image("5.png");
        img[6] = new Image("6.png");
        img[7] = new Image("7.png");
        img[8] = new Image("8.png");
        img[9] = new Image("9.png");
        img[10] = new Image("gray.png");

        //ボタンの追加とメニュー周り
        Menu file = new Menu("問題 _E");
        MenuItem newGame = new MenuItem("新しい問題 _N");
        newGame.setId("new");
        file.addEventHandler(ActionEvent.ANY, actionEventHandler);

        //数字のインスタンス化
        for(int i = 0; i < 3; i++){
            for(int j = 0;j < 3; j++){
                // Tiles are 200 pixels with 10-pixel gaps, so x and y take 10, 220 and 430; the
                // last tile ends at 630, inside the 640 canvas.
                n[i * 3 + j] = new Number(j * 10 + j * 200 + 10,i * 10 + i * 200 + 10,0);
            }
        }


        //ボタンの追加
        Button[] button = new Button[9];
        for(int i = 0; i < 9; i++){
            button[i] = new Button((i + 1) + "");
            // The id carries the digit that MyButtonEventHandler parses back into a number.
            button[i].setId((i + 1) + "");
            button[i].setFont(new Font(24));
            button[i].addEventHandler(ActionEvent.ANY, buttonEventHandler);
        }
        GridPane gp = new GridPane();
        for(int i = 0; i < 3; i++){
            for(int j = 0; j < 3; j++){
                // Button i goes to column j, row i, so the keypad has the same layout as the
                // tiles.
                gp.add(button[i * 3 + j], j, i);
            }
        }

        //それぞれの配置
        menuBar.getMenus().add(file);
        file.getItems().add(newGame);
        VBox vBox = new VBox();
        vBox.getChildren().add(cv);
        BorderPane bp = new BorderPane();
        bp.setTop(menuBar);
        bp.setLeft(cv);
        bp.setRight(gp);

        //シーンの追加
        Scene s = new Scene(bp,800,700);
        // Registered on the whole scene, so the handler must convert scene coordinates into canvas
        // coordinates itself.
        s.addEventHandler(MouseEvent.ANY, mouseEventHandler);
        stage.setScene(s);

        //タイトル変更
        stage.setTitle("魔方陣");

        //表示
        stage.show();

        //起動時に問題を作成して描画する
        newProblem();
        drawCanvas();
    }

    //描画
    private void drawCanvas(){
        //初期設定
        GraphicsContext gc = cv.getGraphicsContext2D();
        gc.setFill(Color.BLACK);
        gc.fillRect(0,0,cv.getWidth(),cv.getHeight());

        //画像の描画
        for(int i = 0; i < 9; i++){
            if(n[i].click){
                gc.drawImage(img[10],n[i].x, n[i].y);
                // A num of 0 means an empty tile, so only the background is drawn.
                if(n[i].num != 0){
                    gc.drawImage(img[n[i].num],n[i].x,n[i].y);
                }
            }else{
                gc.drawImage(img[0],n[i].x,n[i].y);
                if(n[i].num != 0){
                    gc.drawImage(img[n[i].num],n[i].x,n[i].y);
                }
            }
        }
    }

    //マウスイベント
    private class MyMouseEventHandler implements EventHandler<MouseEvent>{
        @Override
        public void handle(MouseEvent mouseEvent){
            //クリックされた
            if(mouseEvent.getEventType() == MouseEvent.MOUSE_PRESSED){
                //クリック判定
                double mouseX = mouseEvent.getX() - cv.getLayoutX();
                double mouseY = mouseEvent.getY() - cv.getLayoutY();
                for(int i = 0; i < 9; i++){
                    // Every tile is cleared first, so at most one tile stays selected, and a press
                    // in a gap or off the canvas selects none.
                    n[i].click = false;
                    // Strict comparisons leave the tile edges unselectable; for example, x = 10
                    // with mouseX = 10 fails.
                    if(n[i].x < mouseX && n[i].x + n[i].size > mouseX){
                        if(n[i].y < mouseY && n[i].y + n[i].size > mouseY){
                            n[i].click = true;
                        }
                    }
                }
                //描画
                drawCanvas();
            }
        }
    }

    //メニューからのイベント
    private class MyActionEventHandler implements EventHandler<ActionEvent>{
        @Override
        public void handle(ActionEvent event){
            //１．新しい問題
            if(((MenuItem) event.getTarget()).getId() == "new"){
                newProblem();
            }
            //描画
            drawCanvas();
        }
    }

    //ボタンからのイベント
    private class MyButtonEventHandler implements EventHandler<ActionEvent>{
        @Override
        public void handle(ActionEvent event){
            //押されたボタン
            Button b = (Button) event.getTarget();
            //セットする
            for(int i = 0; i < 9; i++){
                if(n[i].click){
                    // With no tile selected this loop changes nothing, and only the redraw
                    // happens.
                    n[i].num = Integer.parseInt(b.getId());
                }
            }
            //描画
            drawCanvas();
        }
    }

    //問題作成ルーチン
    private void newProblem(){
        //ansの初期化
        for(int i = 0; i < 9; i++){
            // Only three cells are set below, so the rest must be reset to 0 to show as empty.
            ans[i] = 0;
        }

        //答えの用意
        int[] corner = {0,2,6,8};
        int[] edge = {1,3,5,7};
        int[][] edgeNum = {{1,9},{3,7}};
        int[][] cornerNum = {{4,6},{2,8}};

        //初期化
        Random rnd = new Random();

        //中心の固定
        ans[4] = 5;

        //位置の選択
        int set = rnd.nextInt(4);

        //パターン
        int pt = rnd.nextInt(2);
        // For example, set = 0 and pt = 0 put 1 or 9 in ans[1] and 3 or 7 in ans[5]; pt = 1 uses
        // corner cells 0 and 6 with 4 or 6 and 2 or 8.
        if(pt == 0){
            ans[edge[set]] = edgeNum[0][rnd.nextInt(2)];
            ans[edge[(set + 2) % 4]] = edgeNum[1][rnd.nextInt(2)];
        }else{
            ans[corner[set]] = cornerNum[0][rnd.nextInt(2)];
            ans[corner[(set + 2) % 4]] = cornerNum[1][rnd.nextInt(2)];
        }

        //初期値の代入
        for(int i = 0; i < 9; i++){
            // The selection flags are not touched here, so a selected tile stays selected after a
            // new problem.
            n[i].num = ans[i];
        }
    }
    public static void main(String[] args) {
        // launch builds the Application instance and calls start on the JavaFX thread.
        launch(args);
    }
}
