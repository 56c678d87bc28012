/*
 * Stand-in for the P2P camera SDK (renamed com.selvenex.ipcam, served by no registry): VideoInfo,
 * how to reach a camera: server and name, link and channel, credentials and decoder.
 */
package com.selvenex.ipcam;

public class VideoInfo {
    private String ddnsServer;
    private String ddnsname;
    private boolean tcpDistribute;
    private int linkTypeId;
    private int channelId;
    private String username;
    private String password;
    private int decoderType;

    public String getDdnsServer() {
        return ddnsServer;
    }

    public void setDdnsServer(String ddnsServer) {
        this.ddnsServer = ddnsServer;
    }

    public String getDdnsname() {
        return ddnsname;
    }

    public void setDdnsname(String ddnsname) {
        this.ddnsname = ddnsname;
    }

    /** true: the stream is relayed over TCP by the server; false: peer to peer. */
    public void SetDistributeType(boolean tcpDistribute) {
        this.tcpDistribute = tcpDistribute;
    }

    public int getLinkTypeId() {
        return linkTypeId;
    }

    public void setLinkTypeId(int linkTypeId) {
        this.linkTypeId = linkTypeId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }
}
