/*
 * Checks results and converts the steps of a device network-setup flow for RxJava chains. Each
 * shared instance fixes a block number that picks one branch of apply. Block 0 ignores its input
 * and tests connectivity: it tries DNS first and falls back to a shell ping. The other blocks
 * unwrap a BaseResp payload. Failed checks throw a RuntimeException with a user-facing message,
 * which ends the chain with an error.
 */
package app.response;

import com.garnerix.base.bean.DeviceBean;
import com.garnerix.base.bean.DeviceBindStatusBean;
import com.garnerix.base.data.protocol.BaseResp;

import io.reactivex.rxjava3.functions.Function;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;

/**
 * 响应映射器
 */
public final class ResponseMapper implements Function {

    /** The hosts the network check resolves and pings; runs and tests point them at this machine. */
    public static String lookupHost = System.getProperty("garnerix.lookupHost", "www.baidu.com");
    /**
     * Both hosts are read once from system properties when the class loads, and the defaults apply
     * only when a property is not set.
     */
    public static String pingHost = System.getProperty("garnerix.pingHost", "223.5.5.5");

    /**
     * Constants use blocks 0 to 5, and block 5 runs the default branch.
     */
    public static final ResponseMapper pingCheck = new ResponseMapper(0);

    public static final ResponseMapper candidateNodes = new ResponseMapper(1);

    public static final ResponseMapper gatewayOnline = new ResponseMapper(2);

    public static final ResponseMapper bindStatus = new ResponseMapper(3);

    public static final ResponseMapper deviceInfo = new ResponseMapper(4);

    public static final ResponseMapper serverConnected = new ResponseMapper(5);

    /**
     * Any value outside 0 to 4 runs the default branch.
     */
    public final int block;

    public ResponseMapper(int block) {
        this.block = block;
    }

    @Override
    public final Object apply(Object object) {
        switch (block) {
            case 0: {
                //校验网络
                boolean isConnected;
                try {
                    // getByName either returns an address or throws, so reaching the comparison
                    // means the name resolved.
                    isConnected = InetAddress.getByName(lookupHost) != null;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    isConnected = false;
                }
                if (!isConnected) {
                    //域名解析失败时通过 shell 执行 ping
                    String command = String.format("ping -c 1 %s", pingHost);
                    int result = -1;
                    Process process = null;
                    DataOutputStream os = null;
                    BufferedReader successReader = null;
                    BufferedReader errorReader = null;
                    try {
                        // The command is written to the shell's stdin and followed by exit, so the
                        // shell ends with the ping's status and waitFor can return.
                        process = Runtime.getRuntime().exec("sh", null, null);
                        os = new DataOutputStream(process.getOutputStream());
                        os.write(command.getBytes());
                        os.writeBytes("\n");
                        os.flush();
                        os.writeBytes("exit" + "\n");
                        os.flush();
                        // A status of 0 means the ping succeeded, and -1 stays if anything threw
                        // first.
                        result = process.waitFor();
                        successReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                        errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                        //读取并丢弃命令输出
                        while (successReader.readLine() != null) {
                        }
                        while (errorReader.readLine() != null) {
                        }
                    } catch (Exception e) {
                        // Any failure here keeps result at -1, which counts as not connected.
                        e.printStackTrace();
                    } finally {
                        // Each stream is closed separately, so one failed close does not skip the
                        // others.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (successReader != null) {
                            try {
                                successReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (errorReader != null) {
                            try {
                                errorReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (process != null) {
                            process.destroy();
                        }
                    }
                    isConnected = result == 0;
                }
                if (!isConnected) {
                    throw new RuntimeException("手机无法访问网络，请连接可用网络后重试");
                }
                // On success, the current time in milliseconds is what the chain emits.
                return System.currentTimeMillis();
            }
            case 1: {
                //候选节点
                BaseResp resp = (BaseResp) object;
                // A payload that is not a Collection throws ClassCastException here, while null or
                // empty payloads get the setup error.
                Collection collection = (Collection) resp.getData();
                if (collection == null || collection.isEmpty()) {
                    throw new RuntimeException("配网失败，候选节点为空，请重试");
                }
                return (List) resp.getData();
            }
            case 2: {
                //网关是否入网
                BaseResp resp = (BaseResp) object;
                // A null payload throws NullPointerException on unboxing before any message is
                // produced.
                if (!(Boolean) resp.getData()) {
                    throw new RuntimeException("网关未入网，请重试");
                }
                return (Boolean) resp.getData();
            }
            case 3: {
                //子设备绑定
                BaseResp resp = (BaseResp) object;
                // Yields (TRUE, bean) when bound and (FALSE, null) otherwise, so callers check the
                // first element.
                return ((DeviceBindStatusBean) resp.getData()).getBindStatus() ? new Pair<>(Boolean.TRUE, resp.getData())
                        : new Pair<>(Boolean.FALSE, null);
            }
            case 4: {
                //获取设备信息
                BaseResp resp = (BaseResp) object;
                // No check is made here, so a null payload passes through unchanged.
                return (DeviceBean) resp.getData();
            }
            default: {
                //网关是否连到服务器
                BaseResp resp = (BaseResp) object;
                // Works like block 2 but with the server-connection message.
                if (!(Boolean) resp.getData()) {
                    throw new RuntimeException("网关未连接到服务器，请重试");
                }
                return (Boolean) resp.getData();
            }
        }
    }

}
