// Stand-in for the app's server: a small working server with the endpoints the app calls and real
// state in memory (users, OTP sessions, wallets, orders, credits). Node, no dependencies.
// OTP messages are not sent: they go to an outbox, GET /outbox. Port: PORT, default 8078.
const http = require('http');
const crypto = require('crypto');

const org = (redirect, wallet, manualOtp) => ({
  countryISO: '91', retryOtpCount: 2, otpHeading: 'OTP sent',
  otpDescriptionForMobile: 'We sent a 4 digit code by SMS to your mobile number.',
  otpDescriptionForEmail: 'We sent a 4 digit code to your email address.',
  toShowAlternateOption: true, isWalletEnabled: wallet, rechargeRedirect: redirect,
  helpAndSupport: { deeplink: 'valmera://help' }, manualOtp,
});
const orgs = { 1: org(0, 1, 1), 2: org(1, 0, 0) };
// Top-ups (credits) have receipts; wallet payments (debits) have theirs with the recharge.
// Tutors 9000000001..9000000030 (tutorN@valmera.co) may recharge, but for 9000000020.
const users = [];
for (let i = 1; i <= 30; i++) {
  users.push({ id: i, mobile: String(9000000000 + i), email: `tutor${i}@valmera.co`,
    permissions: i !== 20 ? ['recharge'] : [], balance: 0, txns: [], credits: { sms: 100, email: 50, live: 2 }, coins: 350 });
}
const sessions = {}, tokens = {}, orders = {}, payments = {}, outbox = [];
let nextId = 1000;
const TYPES = { 1: 'sms', 3: 'email', 5: 'live' };
const DETAILS = {
  sms: { perSmsCost: 20, minimumSMS: 100, tax: 18, coinsPerSms: 0.5, coinsPerPaise: 2, text: 'SMS credits for alerts and OTPs' },
  email: { perSmsCost: 10, minimumSMS: 500, tax: 18, coinsPerSms: 0.1, coinsPerPaise: 2, text: 'Email credits for notices' },
  live: { perLiveCost: 150, minimumLive: 1, tax: 18, coinsPerLiveHour: 12.5, coinsPerPaise: 2, text: 'Hours of live classes' },
};

function otpFor(contact, appHash, manualOtp) {
  const otp = String(crypto.randomInt(10000)).padStart(4, '0');
  const id = nextId++;
  sessions[id] = { contact, otp };
  outbox.push({ to: contact, text: `<#> ${otp} is your Valmera verification code. ${appHash || ''}`.trim(), sessionId: id });
  return { sessionId: id, manualOtp };
}
function txn(user, type, amount, title) {
  const id = nextId++;
  user.txns.unshift({ id, type, amount, title, date: new Date().toISOString() });
}
function capture(p) { // the gateway stand-in's webhook: a captured payment
  payments[p.paymentId] = p;
  const order = orders[p.id];
  if (p.label === 'wallet' && order && order.status !== 'SUCCESS') {
    order.status = 'SUCCESS';
    order.user.balance += order.amount;
    txn(order.user, 'credit', order.amount, 'Wallet top-up');
  }
  return {};
}
function recharge(user, type, quantity) {
  user.credits[type] += quantity;
  return { status: 'SUCCESS', credits: user.credits[type] };
}

const routes = [
  ['GET', /^\/outbox$/, () => outbox],
  ['GET', /^\/orgs\/(\w+)\/settings$/, (u, b, [id]) => orgs[id] ? { data: orgs[id] } : [404, { message: 'Unknown organization' }]],
  ['POST', /^\/otp\/(generate|resend)$/, (u, b) => {
    const known = users.find((x) => x.mobile === b.contact || x.email === b.contact);
    return known ? otpFor(b.contact, b.appSignature, (orgs[b.orgId] || {}).manualOtp) : [424, { message: 'No account uses this contact' }];
  }],
  ['POST', /^\/otp\/verify$/, (u, b) => {
    const s = sessions[b.sessionId];
    if (!s || s.contact !== b.contact || s.otp !== b.otp) return [400, { message: 'The OTP is not valid' }];
    delete sessions[b.sessionId];
    const user = users.find((x) => x.mobile === s.contact || x.email === s.contact);
    const token = crypto.randomUUID();
    tokens[token] = user;
    return { token, userId: user.id, permissions: user.permissions };
  }],
  ['GET', /^\/wallet\/balance$/, (u) => ({ availableCredits: u.balance })],
  ['POST', /^\/wallet\/orders$/, (u, b) => {
    if (!(b.amount > 0)) return [400, { message: 'Enter an amount' }];
    const id = nextId++;
    orders[id] = { user: u, amount: b.amount, status: 'PENDING' };
    return { orderId: id, cart: { amount: b.amount, label: 'wallet' } };
  }],
  ['GET', /^\/wallet\/orders\/(\d+)$/, (u, b, [id]) => orders[id] && orders[id].user === u ? { status: orders[id].status } : [404, { message: 'No such order' }]],
  ['GET', /^\/wallet\/transactions$/, (u, b, m, q, base) => {
    const page = Number(q.get('page') || 1), size = 10, type = q.get('type');
    const list = u.txns.filter((t) => !type || type === 'all' || t.type === type);
    const rows = list.slice((page - 1) * size, page * size).map((t) => ({ ...t, receiptUrl: t.type === 'credit' ? `${base}receipts/${t.id}` : null }));
    return { transactions: rows, hasMore: list.length > page * size };
  }],
  ['POST', /^\/wallet\/pay$/, (u, b) => { // a recharge paid from the wallet; amount in paise
    const type = TYPES[b.type], amount = b.amount / 100;
    if (!type || !(b.quantity > 0)) return [400, { message: 'Invalid recharge' }];
    if (u.balance < amount) return [402, { message: 'Insufficient wallet balance' }];
    u.balance -= amount;
    txn(u, 'debit', amount, `${type} recharge`);
    return recharge(u, type, b.quantity);
  }],
  ['GET', /^\/credits\/header$/, (u) => ({ data: { smsCount: u.credits.sms, emailCount: u.credits.email, liveCreditCount: u.credits.live } })],
  ['GET', /^\/credits\/(sms|email|live)\/details$/, (u, b, [type]) => {
    const orderId = nextId++;
    orders[orderId] = { user: u, type, status: 'PENDING' };
    return { data: { ...DETAILS[type], coinsAvailable: u.coins, iconUrl: null, planId: 7, paymentId: 11, orderId } };
  }],
  ['POST', /^\/credits\/(sms|email|live)\/recharge$/, (u, b, [type]) => {
    const order = orders[b.orderId];
    if (!order || order.user !== u || order.type !== type || order.status === 'SUCCESS') return [400, { message: 'Invalid order' }];
    if (b.paidAmount > 0 && !payments[b.razorpayPaymentId]) return [402, { message: 'Payment not captured' }];
    if (!(b.quantity > 0)) return [400, { message: 'Invalid quantity' }];
    order.status = 'SUCCESS';
    u.coins -= Math.min(u.coins, b.walletCoins || 0);
    return recharge(u, type, b.quantity);
  }],
  ['POST', /^\/gateway\/webhook$/, (u, b) => capture(b)],
];

const server = http.createServer((req, res) => {
  let body = '';
  req.on('data', (c) => { body += c; });
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    const send = (code, data, type = 'application/json') => {
      res.writeHead(code, { 'Content-Type': type });
      res.end(type === 'application/json' ? JSON.stringify(data) : data);
    };
    const auth = tokens[(req.headers.authorization || '').replace('Bearer ', '')];
    const receipt = url.pathname.match(/^\/receipts\/(\d+)$/);
    if (receipt) {
      const t = users.flatMap((x) => x.txns).find((x) => x.id === Number(receipt[1]));
      return t ? send(200, `Receipt ${t.id}\n${t.title}: ${t.amount}\n${t.date}\n`, 'text/plain') : send(404, { message: 'No receipt' });
    }
    for (const [method, re, fn] of routes) {
      const m = url.pathname.match(re);
      if (!m || req.method !== method) continue;
      const open = /^\/(outbox|orgs|otp|gateway)/.test(url.pathname);
      if (!open && !auth) return send(401, { message: 'Sign in again' });
      const out = fn(auth, body ? JSON.parse(body) : {}, m.slice(1), url.searchParams, `http://${req.headers.host}/`);
      return Array.isArray(out) && typeof out[0] === 'number' ? send(out[0], out[1]) : send(200, out);
    }
    send(404, { message: 'Not found' });
  });
});
server.listen(Number(process.env.PORT || 8078), '127.0.0.1', () => console.log(`server stand-in on ${server.address().port}`));
