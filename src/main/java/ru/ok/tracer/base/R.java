package ru.ok.tracer.base;

public final class R {
  private R() { }
  public static final class raw {
    private raw() { }

    public static final int rootca_ssl_rsa2022 = 0x7f100006;
    public static final int ru_ok_tracer_keep = 0x7f100007;
  }
}
