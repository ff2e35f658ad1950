package com.wang.cookbook.unit;

/**
 * The signed-in user as api/User/getUserInfo gives it; login answers fill only the token.
 */
public class User {
    private String id;
    private String token;
    private String name;
    private String avatar;
    private String company_id;
    private String look_num;
    private String balance;
    private String gold;
    private String convert_b;
    private String download;
    private Config config;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getCompany_id() { return company_id; }
    public void setCompany_id(String company_id) { this.company_id = company_id; }
    public String getLook_num() { return look_num; }
    public void setLook_num(String look_num) { this.look_num = look_num; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getGold() { return gold; }
    public void setGold(String gold) { this.gold = gold; }
    public String getConvert_b() { return convert_b; }
    public void setConvert_b(String convert_b) { this.convert_b = convert_b; }
    public String getDownload() { return download; }
    public void setDownload(String download) { this.download = download; }
    public Config getConfig() { return config; }
    public void setConfig(Config config) { this.config = config; }

    /**
     * The app's settings sent with the user: the help WeChat id.
     */
    public static class Config {
        private String help_wx;

        public String getHelp_wx() { return help_wx; }
        public void setHelp_wx(String help_wx) { this.help_wx = help_wx; }
    }
}
