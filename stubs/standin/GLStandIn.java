// Stand-in for the device's OpenGL ES renderer (GL10); keeps no pixels.
package standin;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES renderer: a GL10 that accepts every call and keeps no
 * pixels. It counts the textures made and the quads (triangle strips) drawn.
 */
public class GLStandIn {
    public int texturesMade = 0;
    public int quadsDrawn = 0;
    private int nextTexture = 1;

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "glGenTextures":
                        ((int[]) args[1])[(Integer) args[2]] = nextTexture++;
                        texturesMade++;
                        break;
                    case "glDrawArrays":
                        quadsDrawn++;
                        break;
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return "GLStandIn";
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                return null;
            });
}
