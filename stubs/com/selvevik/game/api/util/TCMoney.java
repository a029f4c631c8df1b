// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.util;

import java.math.BigDecimal;

/** An amount of RMB held in fen. */
public class TCMoney
{
	private final BigDecimal fen;

	private TCMoney(BigDecimal fen) {
		this.fen = fen;
	}

	public static TCMoney createFromRMBFen(BigDecimal fen) {
		return new TCMoney(fen);
	}

	public TCMoney multiply(BigDecimal factor) {
		return new TCMoney(fen.multiply(factor));
	}

	public BigDecimal valueOfRMBFen() {
		return fen;
	}
}
