/*
 * A singleton in-game purchase screen whose constructor reads a small binary resource once and
 * builds an order code that every later payment message reuses. setChannel picks which offer is
 * shown and marks the menu visible. draw and drawBuyMenu paint a translucent overlay with the
 * offer text and two soft-key labels, and onKey either hides the menu or switches it to the "07"
 * offer. sendPayment appends a channel-specific suffix to the cached code and sends it as a text
 * message through the wireless messaging API, and fillRect is the blended-box helper used by draw
 * and drawLifeMenu.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class PaymentMenu
{
    /**
     * Created lazily by getInstance, so the resource is read only on first use.
     */
    private static PaymentMenu instance;
    /**
     * Set to true by setChannel and back to false by a soft key in onKey; callers poll it through
     * isShown.
     */
    private boolean shown=false;
    /**
     * The first int of the resource as decimal text, or "NOFILE" when no complete code could be
     * read.
     */
    private String sequenceId = null;
    /**
     * Null until setChannel runs; drawBuyMenu calls equals on it, so draw must not be called
     * before a channel is set.
     */
    private String  channel;
    /**
     * Assigned once in loadConfig and read unchanged by every sendPayment.
     */
    private String cachedCode = null;
    public boolean isShown()
    {
        return shown;
    }
    /**
     * A single line, drawn along the bottom edge by drawLifeMenu.
     */
    private final String [] lifeMenuLines =
   {
        "按7键增加生命"
    };
    /**
     * Shown for channel "07"; it has the same five-line count as nextLevelMenuLines, which
     * drawBuyMenu uses for layout.
     */
    private final String  [] buyMenuLines=
    {
        "发送短信买命",
        "",
        "资费:1元",
        "确定键:发送",
        "右软键:返回"
    };
    /**
     * Shown for channel "01" and also used by drawBuyMenu to compute the top margin for either
     * offer.
     */
    private final String  [] nextLevelMenuLines=
        {
       "进入精彩下一关",
        "",
        "资费:1元",
        "确定键:发送",
        "右软键:返回"
        };



public String getChannel(){
    return channel;
}


    private PaymentMenu()
    {

        loadConfig();

    }

    /**
     * Reads three big-endian ints from the resource "w.w" beside this class and joins them as
     * "G"+a+"W"+b+"PS"+c, so ints 12, 3 and 45 give "G12W3PS45". It returns null when the resource
     * is missing or a read fails.
     */
    private String readConfig()
    {
        String  code = null;
        InputStream in= this.getClass().getResourceAsStream("w.w");
         DataInputStream din  =new DataInputStream(in);
               if (in!=null)
                   try
                   {
                   // The first int is kept in sequenceId as well as placed in the code.
                   sequenceId = String.valueOf(din.readInt());
                       StringBuffer sb = new StringBuffer();
                       sb.append("G");
                       sb.append(sequenceId);
                       sb.append("W");
                       sb.append(din.readInt());
                       sb.append("PS")  ;
                       sb.append(din.readInt());
                       code = sb.toString();
                   } catch (IOException e)
                   {e.printStackTrace();} finally
                 { try { din.close();
                     din = null;   }
                   catch (IOException e)
                   {  e.printStackTrace(); }
                 in = null;
                 }
                return code;
           }

    /**
     * When readConfig returns null, both fields become "NOFILE", so a later payment message still
     * goes out and carries that marker instead of a code.
     */
    private void loadConfig()
    {
        String code = null;
        code = readConfig();
        if (code != null)
            cachedCode = code;
            else
        {

            this.sequenceId =  this.cachedCode = "NOFILE";
        }
    }
    public static PaymentMenu getInstance()
    {
        if (instance == null)
            instance = new PaymentMenu();
        return instance;
        }

    /**
     * Builds "YX" + cached code + suffix, where the suffix is "PM10" only for channel "01" and
     * "PM12" for "07", null or any other value. Code "G12W3PS45" on channel "01" gives
     * "YXG12W3PS45PM10".
     */
    public boolean sendPayment()
    {
        String str =null;
        final  String SERVER_NUMBER = "66550";

        String smsCode = this.cachedCode;
         if ((channel != null) && (channel.equals("07"))){
             str="YX"+smsCode;
             str =str+"PM12";

         } else if ((channel != null) && (channel.equals("01"))){

             str="YX"+smsCode;
             str =str+"PM10";
         } else {

             str="YX"+smsCode;
             str =str+"PM12";
         }
        return    sendSms( SERVER_NUMBER,str);
    }

    private boolean sendSms(String receiver, String code)
    {
        MessageConnection messageConnection = null;
        boolean result = true;
            try
            {
                String url  = "sms://" + receiver;
                messageConnection = (MessageConnection) Connector.open(url);
                if (messageConnection.newMessage("text") != null)
            {
                TextMessage textMessage = (TextMessage) messageConnection.newMessage("text");
                textMessage.setAddress(url);
                textMessage.setPayloadText(""+code);
                messageConnection.send(textMessage);
            }
                else
                return sendSms(receiver, code);
        } catch (IOException ioe) {
               return sendSms(receiver, code);
        } catch (Throwable t){
                result = false;
            }
       if (messageConnection != null)
        try {
           messageConnection.close();
           return result;
        }
        catch (Exception e) {
            return false;
        }
        return false;
        }

    public void setChannel(String channel)
    {
        this.channel = channel;
        shown = true;
    }
    /**
     * Assumes a 176 by 208 screen: the whole screen gets an alpha-blended fill, then the offer
     * text, then the two labels in the bottom-left and bottom-right corners, measured with
     * smallFont.
     */
    public void draw(Graphics pGC)
    {
        fillRect(pGC, 0, 0, 176, 208, -2013265920);
        drawBuyMenu(pGC);
        pGC.setColor(16777215);
        pGC.drawString("确定",0, 208 - GraphicsUtil.smallFont.getHeight(), 0);
        pGC.drawString("返回", 176 - GraphicsUtil.smallFont.stringWidth("返回"), 208 - GraphicsUtil.smallFont.getHeight(), 0);

    }
    /**
     * Key codes -7 and -6 hide the menu, while 35 and 55 (the '#' and '7' key codes) switch to the
     * "07" offer and keep it shown.
     */
    public void onKey(int key)
    {
        switch (key) {

            case -7:
            case -6:
                shown = false;
                break;
            case 35:
            case 55:
                setChannel("07");
                break;
        }

}

    /**
     * The top margin centres five lines and is capped at 20; with a 16 px font, (208 - 80) / 2 =
     * 64 becomes 20. A channel other than "01" or "07" draws no text.
     */
    private void drawBuyMenu(Graphics g)
    {

        int y = (208 - this.nextLevelMenuLines.length * GraphicsUtil.smallFont.getHeight()) / 2;
        if (y > 20)
            y = 20;

        String[ ] str = this.nextLevelMenuLines  ;
        if (channel.equals("01"))
        {
            str = this.nextLevelMenuLines;
            GraphicsUtil.drawLines(g, str, y);
        } else if (channel.equals("07")) {
            str = this.buyMenuLines;
            GraphicsUtil.drawLines(g, str, y);   }
    }

    /**
     * The box height is the line count times the font height, so with a 16 px font one line is
     * drawn in a strip starting at y 192.
     */
    public void drawLifeMenu(Graphics pGC)
        {
        String[] resStr = this.lifeMenuLines;
            fillRect(pGC, 0, 208 - resStr.length * GraphicsUtil.smallFont.getHeight(), 176, resStr.length * GraphicsUtil.smallFont.getHeight(), -2013265920);
            GraphicsUtil.drawLines(pGC, resStr, 208 - resStr.length * GraphicsUtil.smallFont.getHeight());
        }

    /**
     * Fills the pixel buffer by doubling: each copy duplicates the already filled prefix, so for
     * 10 pixels the copies have lengths 1, 2, 4 and then 2, clipped at the end. w*h must be at
     * least 1, or rgb[0] is out of range.
     */
    public static void fillRect(Graphics g, int x, int y, int w, int h, int color)
    {
        int[] rgb = new int[w * h];
        rgb[0] = color;
        for (int i = 1; i < rgb.length; i += i) {
            int len = i;
            if (i + len > rgb.length)
                len = rgb.length - i;
            System.arraycopy(rgb, 0, rgb, i, len);
            }
        g.drawRGB(rgb, 0, w, x, y, w, h, true);
    }}
